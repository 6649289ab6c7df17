/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.weltetia.app.reader.util;

public abstract interface Cacheable {}
