/*
 * Gives each layout resource of the bypay code an integer ID that Android inflation calls such as
 * setContentView or LayoutInflater.inflate accept. As static final int constants, the values are
 * copied at compile time into each class that reads them.
 */
package com.unionpay.upomp.bypay;

public final class R$layout {
    /**
     * main is the only name here without the upomp_bypay_ prefix, and it sits apart at 0x7f0300b7,
     * which is 0xd0 - 0xb7 = 25 below the run that follows.
     */
    public static final int main = 0x7f0300b7;
    /**
     * From here the values rise by one per field up to 0x7f0300ec, giving 29 IDs in ASCII name
     * order; this is why loading1_dialog comes before loading_dialog.
     */
    public static final int upomp_bypay_account_main = 0x7f0300d0;
    public static final int upomp_bypay_add_card = 0x7f0300d1;
    public static final int upomp_bypay_bottom = 0x7f0300d2;
    public static final int upomp_bypay_card_balance = 0x7f0300d3;
    public static final int upomp_bypay_card_balance_result = 0x7f0300d4;
    public static final int upomp_bypay_card_bank_result = 0x7f0300d5;
    public static final int upomp_bypay_card_dialog = 0x7f0300d6;
    public static final int upomp_bypay_card_info = 0x7f0300d7;
    public static final int upomp_bypay_card_list_item = 0x7f0300d8;
    public static final int upomp_bypay_card_main = 0x7f0300d9;
    public static final int upomp_bypay_edit_info = 0x7f0300da;
    public static final int upomp_bypay_edit_pass = 0x7f0300db;
    public static final int upomp_bypay_get_pass = 0x7f0300dc;
    public static final int upomp_bypay_keyboard = 0x7f0300dd;
    public static final int upomp_bypay_keyboard_dialog = 0x7f0300de;
    public static final int upomp_bypay_keyboard_letter = 0x7f0300df;
    public static final int upomp_bypay_keyboard_num = 0x7f0300e0;
    public static final int upomp_bypay_keyboard_symbol = 0x7f0300e1;
    public static final int upomp_bypay_loading1_dialog = 0x7f0300e2;
    public static final int upomp_bypay_loading_dialog = 0x7f0300e3;
    public static final int upomp_bypay_login = 0x7f0300e4;
    public static final int upomp_bypay_navigator = 0x7f0300e5;
    public static final int upomp_bypay_pay_it = 0x7f0300e6;
    public static final int upomp_bypay_pay_main = 0x7f0300e7;
    public static final int upomp_bypay_pay_result = 0x7f0300e8;
    public static final int upomp_bypay_register = 0x7f0300e9;
    public static final int upomp_bypay_splash = 0x7f0300ea;
    public static final int upomp_bypay_userinfo = 0x7f0300eb;
    /**
     * Last and highest layout ID, 0x7f0300ec; together with main, the class declares 30 layout
     * constants.
     */
    public static final int upomp_bypay_userprotocal = 0x7f0300ec;
}
