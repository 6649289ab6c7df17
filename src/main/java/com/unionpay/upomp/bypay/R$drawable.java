/*
 * Maps each drawable resource name used by the bypay code to the integer ID that Android resource
 * calls such as getDrawable or setBackgroundResource take, so callers name an image through a
 * checked Java field instead of a raw number. The class has no state or methods, only static final
 * int compile-time constants. Java copies such constants into each class that reads them, so a
 * changed value only reaches code that is recompiled against it.
 */
package com.unionpay.upomp.bypay;

/**
 * Final and made only of static constants, so an instance would carry nothing and the class cannot
 * be subclassed. Every value here is distinct, and all of them differ from those in R$layout and
 * R$raw in their third and fourth hex digits (02 here, 03 and 06 there), so no two names share an
 * ID.
 */
public final class R$drawable {
    /**
     * icon is the only name here without the upomp_bypay_ prefix, and its value sits apart from
     * the rest: 0x7f0201ec - 0x7f0200e0 = 0x10c, a gap of 268 below the next ID.
     */
    public static final int icon = 0x7f0200e0;
    /**
     * From here down to upomp_bypay_xieyi_select_2, the values rise by exactly one per field in
     * ASCII name order: 0x277 - 0x1ec + 1 = 140 IDs for 140 names. A value can therefore be
     * checked by counting; upomp_bypay_btn_year is 20 fields below this one and holds 0x7f0201ec +
     * 20 = 0x7f020200.
     */
    public static final int upomp_bypay_btn_big_bg = 0x7f0201ec;
    public static final int upomp_bypay_btn_big_bg_click = 0x7f0201ed;
    public static final int upomp_bypay_btn_button = 0x7f0201ee;
    public static final int upomp_bypay_btn_enter = 0x7f0201ef;
    public static final int upomp_bypay_btn_esc = 0x7f0201f0;
    public static final int upomp_bypay_btn_esc_bg = 0x7f0201f1;
    public static final int upomp_bypay_btn_esc_bg_click = 0x7f0201f2;
    public static final int upomp_bypay_btn_letter = 0x7f0201f3;
    public static final int upomp_bypay_btn_month = 0x7f0201f4;
    public static final int upomp_bypay_btn_newweb = 0x7f0201f5;
    public static final int upomp_bypay_btn_number = 0x7f0201f6;
    public static final int upomp_bypay_btn_small_bg = 0x7f0201f7;
    public static final int upomp_bypay_btn_small_bg_click = 0x7f0201f8;
    public static final int upomp_bypay_btn_sub1 = 0x7f0201f9;
    public static final int upomp_bypay_btn_sub2 = 0x7f0201fa;
    public static final int upomp_bypay_btn_sub3 = 0x7f0201fb;
    public static final int upomp_bypay_btn_symbol = 0x7f0201fc;
    public static final int upomp_bypay_btn_webv = 0x7f0201fd;
    public static final int upomp_bypay_btn_xzm = 0x7f0201fe;
    public static final int upomp_bypay_btn_xzm_click = 0x7f0201ff;
    public static final int upomp_bypay_btn_year = 0x7f020200;
    public static final int upomp_bypay_card_btn1 = 0x7f020201;
    public static final int upomp_bypay_card_btn2 = 0x7f020202;
    public static final int upomp_bypay_card_btn3 = 0x7f020203;
    public static final int upomp_bypay_card_btn4 = 0x7f020204;
    /**
     * card_btn4 sorts ahead of card_btn_1 because the digit 4 (0x34) comes before the underscore
     * (0x5f) in ASCII, so the numbered card_btn names fall into two separate runs of IDs.
     */
    public static final int upomp_bypay_card_btn_1 = 0x7f020205;
    public static final int upomp_bypay_card_btn_1_on = 0x7f020206;
    public static final int upomp_bypay_card_btn_1a = 0x7f020207;
    public static final int upomp_bypay_card_btn_2 = 0x7f020208;
    public static final int upomp_bypay_card_btn_2_on = 0x7f020209;
    public static final int upomp_bypay_card_btn_3 = 0x7f02020a;
    public static final int upomp_bypay_card_btn_3_on = 0x7f02020b;
    public static final int upomp_bypay_card_btn_4 = 0x7f02020c;
    public static final int upomp_bypay_card_btn_4_on = 0x7f02020d;
    public static final int upomp_bypay_card_btn_bg = 0x7f02020e;
    public static final int upomp_bypay_card_info_bg = 0x7f02020f;
    public static final int upomp_bypay_card_info_bot = 0x7f020210;
    public static final int upomp_bypay_card_info_title = 0x7f020211;
    public static final int upomp_bypay_card_list = 0x7f020212;
    public static final int upomp_bypay_card_list_bg = 0x7f020213;
    public static final int upomp_bypay_card_list_bg_click = 0x7f020214;
    /**
     * upomp_bypay_icon and the plain icon field are separate IDs, 0x7f020215 and 0x7f0200e0, so
     * putting one name in place of the other resolves a different resource.
     */
    public static final int upomp_bypay_icon = 0x7f020215;
    public static final int upomp_bypay_icon_what = 0x7f020216;
    public static final int upomp_bypay_input_bg = 0x7f020217;
    public static final int upomp_bypay_input_bg_on = 0x7f020218;
    public static final int upomp_bypay_input_btn2 = 0x7f020219;
    public static final int upomp_bypay_input_btn4 = 0x7f02021a;
    public static final int upomp_bypay_input_btn_2 = 0x7f02021b;
    public static final int upomp_bypay_input_btn_2_click = 0x7f02021c;
    public static final int upomp_bypay_input_btn_4 = 0x7f02021d;
    public static final int upomp_bypay_input_btn_4_click = 0x7f02021e;
    public static final int upomp_bypay_input_btn_hq = 0x7f02021f;
    public static final int upomp_bypay_input_btn_hq_click = 0x7f020220;
    public static final int upomp_bypay_keyboard_bg = 0x7f020221;
    public static final int upomp_bypay_keyboard_btn1_default = 0x7f020222;
    public static final int upomp_bypay_keyboard_btn1_on = 0x7f020223;
    /**
     * keyboard_btn_clear, keyboard_btn_clear_default and keyboard_btn_clear_on share a stem but
     * are three unrelated IDs. Nothing in this class links them, so the caller only gets the one
     * it passes.
     */
    public static final int upomp_bypay_keyboard_btn_clear = 0x7f020224;
    public static final int upomp_bypay_keyboard_btn_clear_default = 0x7f020225;
    public static final int upomp_bypay_keyboard_btn_clear_on = 0x7f020226;
    public static final int upomp_bypay_keyboard_btn_enter = 0x7f020227;
    public static final int upomp_bypay_keyboard_btn_enter_default = 0x7f020228;
    public static final int upomp_bypay_keyboard_btn_enter_on = 0x7f020229;
    public static final int upomp_bypay_keyboard_btn_l_clear = 0x7f02022a;
    public static final int upomp_bypay_keyboard_fh_bg = 0x7f02022b;
    public static final int upomp_bypay_keyboard_fh_bg_on = 0x7f02022c;
    public static final int upomp_bypay_keyboard_input_bg = 0x7f02022d;
    public static final int upomp_bypay_keyboard_letter_a1 = 0x7f02022e;
    public static final int upomp_bypay_keyboard_letter_a2 = 0x7f02022f;
    public static final int upomp_bypay_keyboard_letter_bg = 0x7f020230;
    public static final int upomp_bypay_keyboard_letter_bg_on = 0x7f020231;
    public static final int upomp_bypay_keyboard_letter_clear_bg = 0x7f020232;
    public static final int upomp_bypay_keyboard_letter_clear_bg_on = 0x7f020233;
    public static final int upomp_bypay_keyboard_nav_bg = 0x7f020234;
    public static final int upomp_bypay_keyboard_number_bg = 0x7f020235;
    public static final int upomp_bypay_keyboard_number_bg_on = 0x7f020236;
    public static final int upomp_bypay_keyboard_pw_bg = 0x7f020237;
    public static final int upomp_bypay_loading = 0x7f020238;
    public static final int upomp_bypay_loading_bg = 0x7f020239;
    public static final int upomp_bypay_loading_bg2 = 0x7f02023a;
    /**
     * upomp_bypay_loading_dialog also names a layout in R$layout, where its value is 0x7f0300e3.
     * The same name therefore gives two IDs of different resource kinds, depending on which class
     * is read.
     */
    public static final int upomp_bypay_loading_dialog = 0x7f02023b;
    public static final int upomp_bypay_main_bg = 0x7f02023c;
    public static final int upomp_bypay_member_btn_bg = 0x7f02023d;
    public static final int upomp_bypay_my_checkbox = 0x7f02023e;
    public static final int upomp_bypay_my_radiobutton = 0x7f02023f;
    /**
     * nav1 to nav3 each have click, default and on variants, but nav4 has only click and default,
     * so there is no field here for a nav4_on ID.
     */
    public static final int upomp_bypay_nav1_click = 0x7f020240;
    public static final int upomp_bypay_nav1_default = 0x7f020241;
    public static final int upomp_bypay_nav1_on = 0x7f020242;
    public static final int upomp_bypay_nav2_click = 0x7f020243;
    public static final int upomp_bypay_nav2_default = 0x7f020244;
    public static final int upomp_bypay_nav2_on = 0x7f020245;
    public static final int upomp_bypay_nav3_click = 0x7f020246;
    public static final int upomp_bypay_nav3_default = 0x7f020247;
    public static final int upomp_bypay_nav3_on = 0x7f020248;
    public static final int upomp_bypay_nav4_click = 0x7f020249;
    public static final int upomp_bypay_nav4_default = 0x7f02024a;
    public static final int upomp_bypay_progress = 0x7f02024b;
    public static final int upomp_bypay_progress_init = 0x7f02024c;
    public static final int upomp_bypay_psw_bg = 0x7f02024d;
    public static final int upomp_bypay_select_card_add = 0x7f02024e;
    public static final int upomp_bypay_select_card_bg = 0x7f02024f;
    public static final int upomp_bypay_select_card_default_bg = 0x7f020250;
    public static final int upomp_bypay_select_card_on_bg = 0x7f020251;
    public static final int upomp_bypay_select_dx = 0x7f020252;
    public static final int upomp_bypay_select_dx_on = 0x7f020253;
    public static final int upomp_bypay_select_month = 0x7f020254;
    public static final int upomp_bypay_select_month_on = 0x7f020255;
    public static final int upomp_bypay_select_year = 0x7f020256;
    public static final int upomp_bypay_select_year_on = 0x7f020257;
    public static final int upomp_bypay_spinner = 0x7f020258;
    /**
     * sub10 and sub11 are listed before sub1_click because 0 and 1 sort ahead of the underscore,
     * which splits the sub1 names from sub2 and sub3 by two stems.
     */
    public static final int upomp_bypay_sub10_default = 0x7f020259;
    public static final int upomp_bypay_sub10_on = 0x7f02025a;
    public static final int upomp_bypay_sub11_default = 0x7f02025b;
    public static final int upomp_bypay_sub11_on = 0x7f02025c;
    public static final int upomp_bypay_sub1_click = 0x7f02025d;
    public static final int upomp_bypay_sub1_default = 0x7f02025e;
    public static final int upomp_bypay_sub1_on = 0x7f02025f;
    public static final int upomp_bypay_sub2_click = 0x7f020260;
    public static final int upomp_bypay_sub2_default = 0x7f020261;
    public static final int upomp_bypay_sub2_on = 0x7f020262;
    public static final int upomp_bypay_sub3_click = 0x7f020263;
    public static final int upomp_bypay_sub3_default = 0x7f020264;
    public static final int upomp_bypay_sub3_on = 0x7f020265;
    public static final int upomp_bypay_sub_bg = 0x7f020266;
    public static final int upomp_bypay_tips3_bg = 0x7f020267;
    public static final int upomp_bypay_tips3_bot = 0x7f020268;
    public static final int upomp_bypay_tips3_top1 = 0x7f020269;
    public static final int upomp_bypay_tips3_top2 = 0x7f02026a;
    public static final int upomp_bypay_tips3_top3 = 0x7f02026b;
    public static final int upomp_bypay_tips_bg = 0x7f02026c;
    public static final int upomp_bypay_tips_bot = 0x7f02026d;
    public static final int upomp_bypay_tips_title = 0x7f02026e;
    public static final int upomp_bypay_title_bg = 0x7f02026f;
    public static final int upomp_bypay_title_logo = 0x7f020270;
    public static final int upomp_bypay_toast_bg = 0x7f020271;
    public static final int upomp_bypay_user_title_bg1 = 0x7f020272;
    public static final int upomp_bypay_user_title_bg2 = 0x7f020273;
    public static final int upomp_bypay_user_title_icon = 0x7f020274;
    public static final int upomp_bypay_view_xy = 0x7f020275;
    public static final int upomp_bypay_xieyi_select_1 = 0x7f020276;
    /**
     * Last and highest ID in the class, 0x7f020277. Together with icon, the class declares 141
     * drawable constants.
     */
    public static final int upomp_bypay_xieyi_select_2 = 0x7f020277;
}
