/*
 * Mutable box holding one public Object value, with no other behavior.
 */
package com.weltetia.app.reader.adapter;

public class ValueHolder
{
    public Object value;
}
