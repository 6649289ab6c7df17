/*
 * A step is run by calling execute, which takes no arguments and returns nothing; the steps shown
 * report problems through the loader they hold.
 */
package com.weltetia.app.reader.util;

/**
 * 
 * 处理请求步骤。
 * 
 */
interface ProcessStep {

	public void execute();

}
