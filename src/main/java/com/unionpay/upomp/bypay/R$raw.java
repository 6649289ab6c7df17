/*
 * Holds one raw resource ID, the constant for upomp_bypay_click.
 */
package com.unionpay.upomp.bypay;

public final class R$raw {
    public static final int upomp_bypay_click = 0x7f060001;
}
