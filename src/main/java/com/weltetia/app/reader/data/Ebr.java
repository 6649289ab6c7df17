/*
 * Declares two methods, API01 and API02, implemented in native code.
 */
package com.weltetia.app.reader.data;

public class Ebr
{
    public native String API01(String s);

    public native boolean API02(String s, String s1, String s2, String s3, String s4);
}
