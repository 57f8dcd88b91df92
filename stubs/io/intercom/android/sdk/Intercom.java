// Stand-in for Intercom's Intercom class: here only its launcher visibility values.
package io.intercom.android.sdk;

public class Intercom {
    public static final String VISIBLE = "VISIBLE";
    public static final String GONE = "GONE";
}
