package me.andpay.map;

public final class R {
    public static final class color {
        public static final int button_text4_selector = 0x7f09008d;
        public static final int com_666666_col = 0x7f090000;
        public static final int com_bgroud_col = 0x7f090001;
        public static final int com_bgroud_common_col = 0x7f090002;
        public static final int com_bule_color = 0x7f090003;
        public static final int com_button_top_col = 0x7f090004;
        public static final int com_cccccc_col = 0x7f090005;
        public static final int com_item_select_col = 0x7f090006;
        public static final int com_menutext_col = 0x7f090007;
        public static final int com_no_color = 0x7f090008;
        public static final int com_no_color_60per = 0x7f090009;
        public static final int com_password_bg_color = 0x7f09000a;
        public static final int com_red_color = 0x7f09000b;
        public static final int com_title_normal_col = 0x7f09000c;
        public static final int com_title_red_color = 0x7f09000d;
        public static final int com_translucent2_col = 0x7f09000e;
        public static final int com_translucent_col = 0x7f09000f;
        public static final int common_background_1 = 0x7f090010;
        public static final int common_background_10 = 0x7f090011;
        public static final int common_background_11 = 0x7f090012;
        public static final int common_background_12 = 0x7f090013;
        public static final int common_background_13 = 0x7f090014;
        public static final int common_background_14 = 0x7f090015;
        public static final int common_background_15 = 0x7f090016;
        public static final int common_background_16 = 0x7f090017;
        public static final int common_background_17 = 0x7f090018;
        public static final int common_background_18 = 0x7f090019;
        public static final int common_background_19 = 0x7f09001a;
        public static final int common_background_1_85per = 0x7f09001b;
        public static final int common_background_2 = 0x7f09001c;
        public static final int common_background_2_60per = 0x7f09001d;
        public static final int common_background_3 = 0x7f09001e;
        public static final int common_background_4 = 0x7f09001f;
        public static final int common_background_4_30per = 0x7f090020;
        public static final int common_background_4_60per = 0x7f090021;
        public static final int common_background_4_80per = 0x7f090022;
        public static final int common_background_5 = 0x7f090023;
        public static final int common_background_5_30per = 0x7f090024;
        public static final int common_background_5_60per = 0x7f090025;
        public static final int common_background_6 = 0x7f090027;
        public static final int common_background_6_60per = 0x7f090028;
        public static final int common_background_7 = 0x7f090029;
        public static final int common_background_7_70per = 0x7f09002a;
        public static final int common_background_7_80per = 0x7f09002b;
        public static final int common_background_7_90per = 0x7f09002c;
        public static final int common_background_8 = 0x7f09002d;
        public static final int common_background_9 = 0x7f09002e;
        public static final int common_button_1 = 0x7f09002f;
        public static final int common_button_1_60per = 0x7f090030;
        public static final int common_button_1_80per = 0x7f090031;
        public static final int common_button_2 = 0x7f090032;
        public static final int common_button_2_60per = 0x7f090033;
        public static final int common_button_2_80per = 0x7f090034;
        public static final int common_button_3 = 0x7f090035;
        public static final int common_button_3_60per = 0x7f090036;
        public static final int common_button_3_80per = 0x7f090037;
        public static final int common_button_4 = 0x7f090038;
        public static final int common_button_4_60per = 0x7f090039;
        public static final int common_button_4_80per = 0x7f09003a;
        public static final int common_button_5 = 0x7f09003b;
        public static final int common_button_5_60per = 0x7f09003c;
        public static final int common_button_5_80per = 0x7f09003d;
        public static final int common_line_1 = 0x7f09003f;
        public static final int common_line_1_60per = 0x7f090040;
        public static final int common_line_1_80per = 0x7f090041;
        public static final int common_line_2 = 0x7f090042;
        public static final int common_line_3 = 0x7f090043;
        public static final int common_line_4 = 0x7f090044;
        public static final int common_line_5 = 0x7f090045;
        public static final int common_line_6 = 0x7f090046;
        public static final int common_text_1 = 0x7f090049;
        public static final int common_text_10 = 0x7f09004a;
        public static final int common_text_10_30per = 0x7f09004b;
        public static final int common_text_11 = 0x7f09004c;
        public static final int common_text_1_30per = 0x7f09004d;
        public static final int common_text_1_60per = 0x7f09004e;
        public static final int common_text_1_80per = 0x7f09004f;
        public static final int common_text_2 = 0x7f090050;
        public static final int common_text_3 = 0x7f090051;
        public static final int common_text_3_30per = 0x7f090052;
        public static final int common_text_3_60per = 0x7f090053;
        public static final int common_text_3_80per = 0x7f090054;
        public static final int common_text_4 = 0x7f090055;
        public static final int common_text_4_30per = 0x7f090056;
        public static final int common_text_4_60per = 0x7f090057;
        public static final int common_text_4_80per = 0x7f090058;
        public static final int common_text_5 = 0x7f090059;
        public static final int common_text_5_30per = 0x7f09005a;
        public static final int common_text_6 = 0x7f09005c;
        public static final int common_text_7 = 0x7f09005d;
        public static final int common_text_8 = 0x7f09005e;
        public static final int common_text_9 = 0x7f09005f;
        public static final int contents_text = 0x7f090060;
        public static final int encode_view = 0x7f090061;
        public static final int gray = 0x7f090062;
        public static final int green = 0x7f090063;
        public static final int help_shadow_col = 0x7f090064;
        public static final int kam_chart_background_1 = 0x7f090065;
        public static final int kam_chart_background_2 = 0x7f090066;
        public static final int kam_chart_background_3 = 0x7f090067;
        public static final int kam_chart_background_4 = 0x7f090068;
        public static final int kam_chart_background_5 = 0x7f090069;
        public static final int kam_chart_background_6 = 0x7f09006a;
        public static final int kam_chart_background_7 = 0x7f09006b;
        public static final int kam_chart_background_8 = 0x7f09006c;
        public static final int kam_chart_background_9 = 0x7f09006d;
        public static final int lam_button_enfalse_col = 0x7f09006e;
        public static final int lam_button_entrue_col = 0x7f09006f;
        public static final int lightgreen = 0x7f090070;
        public static final int md__defaultBackground = 0x7f090071;
        public static final int picture_dialog_col = 0x7f090072;
        public static final int possible_result_points = 0x7f090073;
        public static final int pupupwindow_shadow_col = 0x7f090074;
        public static final int result_minor_text = 0x7f090075;
        public static final int result_points = 0x7f090076;
        public static final int result_text = 0x7f090077;
        public static final int result_view = 0x7f090078;
        public static final int scm_button_col = 0x7f090079;
        public static final int searchbar_shadow_col = 0x7f09007a;
        public static final int status_text = 0x7f09007b;
        public static final int tam_pur_button_disable_col = 0x7f09007c;
        public static final int tam_text_col = 0x7f09007d;
        public static final int tqm_amount_col = 0x7f09007e;
        public static final int tqm_list_item_amount_col = 0x7f09007f;
        public static final int tqm_list_item_common_col = 0x7f090080;
        public static final int tqm_list_item_refund_col = 0x7f090081;
        public static final int transparent = 0x7f090082;
        public static final int trf_info_amt_col = 0x7f090083;
        public static final int vas_list_item_common_col = 0x7f090084;
        public static final int vas_list_item_pressed_common_col = 0x7f090085;
        public static final int viewfinder_frame = 0x7f090086;
        public static final int viewfinder_laser = 0x7f090087;
        public static final int viewfinder_mask = 0x7f090088;
        public static final int viewfinder_mask1 = 0x7f090089;
        public static final int white = 0x7f09008a;
    }

    public static final class drawable {
        public static final int com_background_1to2_selector = 0x7f02002a;
        public static final int map_custom_info_bubble = 0x7f020195;
        public static final int map_icon_arrow_gray_img = 0x7f020196;
        public static final int map_icon_clear_img = 0x7f020197;
        public static final int map_icon_facesad_img = 0x7f020198;
        public static final int map_icon_pin_point_img = 0x7f020199;
        public static final int map_icon_position_bule_img = 0x7f02019a;
    }

    public static final class id {
        public static final int address = 0x7f0a001a;
        public static final int address_listview_layout = 0x7f0a001c;
        public static final int address_no_data_img = 0x7f0a0023;
        public static final int address_no_data_layout = 0x7f0a001e;
        public static final int address_no_data_line = 0x7f0a0020;
        public static final int address_no_data_tv = 0x7f0a001f;
        public static final int address_no_data_tv2 = 0x7f0a0021;
        public static final int address_no_data_tv3 = 0x7f0a0022;
        public static final int id_tv_loadingmsg = 0x7f0a02a6;
        public static final int listview = 0x7f0a001d;
        public static final int map = 0x7f0a002e;
        public static final int progressBar1 = 0x7f0a0075;
        public static final int searchbar = 0x7f0a001b;
        public static final int searchbar_cleaar_img = 0x7f0a0029;
        public static final int searchbar_dosearsh_tv = 0x7f0a002a;
        public static final int searchbar_et = 0x7f0a0028;
        public static final int searchbar_leftOperation_tv_img = 0x7f0a0024;
        public static final int searchbar_presearch_line = 0x7f0a002c;
        public static final int searchbar_search_img = 0x7f0a0027;
        public static final int searchbar_search_layout = 0x7f0a0026;
        public static final int searchbar_search_line = 0x7f0a002d;
        public static final int searchbar_vertical_line = 0x7f0a002b;
        public static final int searchbar_vertical_line1 = 0x7f0a0025;
        public static final int snippet = 0x7f0a02d9;
        public static final int title = 0x7f0a0019;
    }

    public static final class layout {
        public static final int andpay_address_list_item = 0x7f030000;
        public static final int andpay_address_search_layout = 0x7f030001;
        public static final int andpay_address_searchbar = 0x7f030002;
        public static final int andpay_map_layout = 0x7f030003;
        public static final int com_progress_dialog_layout = 0x7f030045;
        public static final int custom_info_window = 0x7f030054;
    }

    public static final class string {
        public static final int app_name = 0x7f070001;
    }

    public static final class style {
        public static final int CustomDialog = 0x7f0b0000;
        public static final int CustomProgressDialog = 0x7f0b0001;
    }
}
