package cn.com.jalrenia.skin;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_in = 0x7f01003a;
        public static final int fade_out = 0x7f01003b;
        public static final int zoon_in = 0x7f010048;

        private anim() {}
    }

    public static final class attr {
        public static final int frameColor = 0x7f0301d9;
        public static final int margin = 0x7f0302b1;
        public static final int strokeWidth = 0x7f0303dd;
        public static final int textColor = 0x7f03043c;

        private attr() {}
    }

    public static final class color {
        public static final int bg = 0x7f050021;
        public static final int bg_color = 0x7f050022;
        public static final int black = 0x7f050023;
        public static final int blue = 0x7f050024;
        public static final int colorAccent = 0x7f050031;
        public static final int colorError = 0x7f050032;
        public static final int colorInfo = 0x7f050033;
        public static final int colorPrimary = 0x7f050034;
        public static final int colorPrimaryDark = 0x7f050035;
        public static final int colorSuccess = 0x7f050036;
        public static final int colorWarning = 0x7f050037;
        public static final int colorWhite = 0x7f050038;
        public static final int color_item_bg = 0x7f050039;
        public static final int consent_button_normal_color = 0x7f05003a;
        public static final int consent_button_press_color = 0x7f05003b;
        public static final int consent_button_stroke_color = 0x7f05003c;
        public static final int consent_material_blue = 0x7f05003d;
        public static final int consent_text_color = 0x7f05003e;
        public static final int consent_text_color_light = 0x7f05003f;
        public static final int crop__button_bar = 0x7f050040;
        public static final int crop__button_text = 0x7f050041;
        public static final int crop__selector_focused = 0x7f050042;
        public static final int crop__selector_pressed = 0x7f050043;
        public static final int dialog_bg_color = 0x7f05006a;
        public static final int dialog_button_press_color = 0x7f05006b;
        public static final int dialog_button_text_color = 0x7f05006c;
        public static final int dialog_button_text_select_color = 0x7f05006d;
        public static final int dialog_header_color = 0x7f05006e;
        public static final int dialog_message_color = 0x7f05006f;
        public static final int exit_background_color = 0x7f050077;
        public static final int exit_black = 0x7f050078;
        public static final int exit_button_border_color = 0x7f050079;
        public static final int exit_button_normal_color = 0x7f05007a;
        public static final int exit_button_press_color = 0x7f05007b;
        public static final int exit_dialog_bg_color = 0x7f05007c;
        public static final int exit_dialog_button_normal_color = 0x7f05007d;
        public static final int exit_dialog_button_press_color = 0x7f05007e;
        public static final int exit_dialog_button_text_color = 0x7f05007f;
        public static final int exit_dialog_button_text_select_color = 0x7f050080;
        public static final int exit_dialog_cancel_button_color = 0x7f050081;
        public static final int exit_dialog_cancel_button_press_color = 0x7f050082;
        public static final int exit_dialog_cancel_button_text_color = 0x7f050083;
        public static final int exit_dialog_continue_button_color = 0x7f050084;
        public static final int exit_dialog_continue_button_press_color = 0x7f050085;
        public static final int exit_dialog_continue_button_stroke_color = 0x7f050086;
        public static final int exit_dialog_continue_button_text_color = 0x7f050087;
        public static final int exit_dialog_header_bg_color = 0x7f050088;
        public static final int exit_dialog_header_color = 0x7f050089;
        public static final int exit_dialog_header_text_color = 0x7f05008a;
        public static final int exit_dialog_message_color = 0x7f05008b;
        public static final int exit_dialog_message_text_color = 0x7f05008c;
        public static final int exit_gray = 0x7f05008d;
        public static final int exit_header_text_color = 0x7f05008e;
        public static final int exit_home_static_app_bg_black = 0x7f05008f;
        public static final int exit_home_static_app_bg_white = 0x7f050090;
        public static final int exit_home_static_app_select_color = 0x7f050091;
        public static final int exit_native_ad_text_bg = 0x7f050092;
        public static final int exit_native_ad_txt_border_color = 0x7f050093;
        public static final int exit_native_bg_color = 0x7f050094;
        public static final int exit_native_border_color = 0x7f050095;
        public static final int exit_native_install_btn_color = 0x7f050096;
        public static final int exit_native_install_btn_press_color = 0x7f050097;
        public static final int exit_native_off_white_color = 0x7f050098;
        public static final int exit_native_text_color_summery = 0x7f050099;
        public static final int exit_native_text_color_title = 0x7f05009a;
        public static final int exit_no_text_color = 0x7f05009b;
        public static final int exit_no_text_select_color = 0x7f05009c;
        public static final int exit_text_color = 0x7f05009d;
        public static final int exit_text_select_color = 0x7f05009e;
        public static final int exit_transparent = 0x7f05009f;
        public static final int exit_white = 0x7f0500a0;
        public static final int exit_white_press = 0x7f0500a1;
        public static final int exit_white_transparent = 0x7f0500a2;
        public static final int exit_yes_text_color = 0x7f0500a3;
        public static final int exit_yes_text_select_color = 0x7f0500a4;
        public static final int green = 0x7f0500a7;
        public static final int material_blue = 0x7f0501f1;
        public static final int material_blue_grey_800 = 0x7f0501f2;
        public static final int material_blue_grey_900 = 0x7f0501f3;
        public static final int material_blue_grey_950 = 0x7f0501f4;
        public static final int material_deep_teal_200 = 0x7f0501f6;
        public static final int material_deep_teal_500 = 0x7f0501f7;
        public static final int material_green = 0x7f05023a;
        public static final int material_grey_100 = 0x7f05023b;
        public static final int material_grey_300 = 0x7f05023c;
        public static final int material_grey_50 = 0x7f05023d;
        public static final int material_grey_600 = 0x7f05023e;
        public static final int material_grey_800 = 0x7f05023f;
        public static final int material_grey_850 = 0x7f050240;
        public static final int material_grey_900 = 0x7f050241;
        public static final int material_red = 0x7f050250;
        public static final int native_ad_text_bg = 0x7f05029a;
        public static final int native_ad_txt_border_color = 0x7f05029b;
        public static final int native_bg_color = 0x7f05029c;
        public static final int native_border_color = 0x7f05029d;
        public static final int native_install_btn_color = 0x7f05029e;
        public static final int native_install_btn_press_color = 0x7f05029f;
        public static final int native_off_white_color = 0x7f0502a0;
        public static final int native_rating_empty_color = 0x7f0502a1;
        public static final int native_rating_fill_color = 0x7f0502a2;
        public static final int native_text_color_summery = 0x7f0502a3;
        public static final int native_text_color_title = 0x7f0502a4;
        public static final int notch_item_color = 0x7f0502a5;
        public static final int orange = 0x7f0502a8;
        public static final int purple = 0x7f0502b1;
        public static final int purple_2 = 0x7f0502b2;
        public static final int purple_200 = 0x7f0502b3;
        public static final int purple_500 = 0x7f0502b4;
        public static final int purple_700 = 0x7f0502b5;
        public static final int red = 0x7f0502b6;
        public static final int ripple_color = 0x7f0502b7;
        public static final int ripple_material_dark = 0x7f0502b8;
        public static final int ripple_material_light = 0x7f0502b9;
        public static final int setting_header_bg_color = 0x7f0502be;
        public static final int setting_header_text_color = 0x7f0502bf;
        public static final int setting_rel_press_color = 0x7f0502c0;
        public static final int setting_text_color_summery = 0x7f0502c1;
        public static final int setting_text_color_title = 0x7f0502c2;
        public static final int setting_view_color = 0x7f0502c3;
        public static final int single_bg_color = 0x7f0502c4;
        public static final int teal_200 = 0x7f0502cb;
        public static final int teal_700 = 0x7f0502cc;
        public static final int test_color = 0x7f0502cd;
        public static final int tool_bar_color = 0x7f0502ce;
        public static final int tool_bar_color_accent = 0x7f0502cf;
        public static final int tool_bar_color_dark = 0x7f0502d0;
        public static final int tool_bar_color_item_press = 0x7f0502d1;
        public static final int tool_bar_color_light = 0x7f0502d2;
        public static final int tool_bar_title_text_color = 0x7f0502d3;
        public static final int transparent = 0x7f0502d6;
        public static final int white = 0x7f0502df;

        private color() {}
    }

    public static final class dimen {
        public static final int ad_banner_height = 0x7f0602e5;
        public static final int ad_margin_below = 0x7f0602e6;
        public static final int ad_native_banner_height = 0x7f0602e7;
        public static final int ad_native_height = 0x7f0602e8;
        public static final int ad_rectangle_height = 0x7f0602e9;
        public static final int ad_side_margin = 0x7f0602ea;
        public static final int app_name_text_size = 0x7f0602eb;
        public static final int crop__bar_height = 0x7f0602f8;
        public static final int default_dimension = 0x7f0602fa;
        public static final int height_preview = 0x7f060330;
        public static final int material_text_view_test_line_height = 0x7f060428;
        public static final int material_text_view_test_line_height_override = 0x7f060429;
        public static final int setting_rel_height = 0x7f060511;
        public static final int setting_text_margin_left = 0x7f060512;
        public static final int setting_text_margin_top = 0x7f060513;
        public static final int setting_text_size_summary = 0x7f060514;
        public static final int setting_text_size_title = 0x7f060515;
        public static final int setting_view_height = 0x7f060516;
        public static final int view_margin_top = 0x7f06051f;

        private dimen() {}
    }

    public static final class drawable {
        public static final int activation_recent_task = 0x7f070071;
        public static final int allert = 0x7f070072;
        public static final int arrow = 0x7f070073;
        public static final int back_img = 0x7f070076;
        public static final int baseline_done = 0x7f070077;
        public static final int black_bg = 0x7f070078;
        public static final int black_circle = 0x7f070079;
        public static final int btn_b = 0x7f07007a;
        public static final int btn_gradent = 0x7f07007f;
        public static final int button_edit_bg = 0x7f070084;
        public static final int category_items_gradent = 0x7f070085;
        public static final int check_not = 0x7f070086;
        public static final int check_yes = 0x7f070087;
        public static final int checkbox = 0x7f070088;
        public static final int checked = 0x7f070089;
        public static final int close_btn = 0x7f07008a;
        public static final int coloritem_gradent = 0x7f07008b;
        public static final int consent_button_normal = 0x7f07008c;
        public static final int consent_button_press = 0x7f07008d;
        public static final int consent_button_selector = 0x7f07008e;
        public static final int crop__selectable_background = 0x7f070092;
        public static final int crop__texture = 0x7f070093;
        public static final int delete_black = 0x7f070099;
        public static final int delete_button_selector_img = 0x7f07009a;
        public static final int delete_not = 0x7f07009b;
        public static final int dialog_background = 0x7f0700a1;
        public static final int dialog_background_dark = 0x7f0700a2;
        public static final int dialog_button_normal = 0x7f0700a3;
        public static final int dialog_button_press = 0x7f0700a4;
        public static final int dialog_button_selector = 0x7f0700a5;
        public static final int dialog_button_text_selector = 0x7f0700a6;
        public static final int done_d = 0x7f0700a7;
        public static final int down_arrow = 0x7f0700a8;
        public static final int edit = 0x7f0700a9;
        public static final int edit_bg = 0x7f0700aa;
        public static final int enable_disable_btn = 0x7f0700ab;
        public static final int exit_ad_info = 0x7f0700ac;
        public static final int exit_app_no_text_selector = 0x7f0700ad;
        public static final int exit_app_text_selector = 0x7f0700ae;
        public static final int exit_border = 0x7f0700af;
        public static final int exit_border_shadow = 0x7f0700b0;
        public static final int exit_button_no_normal = 0x7f0700b1;
        public static final int exit_button_no_press = 0x7f0700b2;
        public static final int exit_button_no_selector = 0x7f0700b3;
        public static final int exit_button_normal = 0x7f0700b4;
        public static final int exit_button_press = 0x7f0700b5;
        public static final int exit_button_selector = 0x7f0700b6;
        public static final int exit_cancel_button_normal = 0x7f0700b7;
        public static final int exit_cancel_button_press = 0x7f0700b8;
        public static final int exit_cancel_button_selector = 0x7f0700b9;
        public static final int exit_continue_button_normal = 0x7f0700ba;
        public static final int exit_continue_button_press = 0x7f0700bb;
        public static final int exit_continue_button_selector = 0x7f0700bc;
        public static final int exit_dialog_background = 0x7f0700bd;
        public static final int exit_dialog_button_normal = 0x7f0700be;
        public static final int exit_dialog_button_press = 0x7f0700bf;
        public static final int exit_dialog_button_selector = 0x7f0700c0;
        public static final int exit_dialog_button_text_selector = 0x7f0700c1;
        public static final int exit_home_static_app_bg_normal = 0x7f0700c2;
        public static final int exit_home_static_app_bg_press = 0x7f0700c3;
        public static final int exit_home_static_app_bg_selector = 0x7f0700c4;
        public static final int exit_native_ad_background = 0x7f0700c5;
        public static final int exit_native_install_btn = 0x7f0700c6;
        public static final int exit_native_install_btn_press = 0x7f0700c7;
        public static final int exit_native_install_btn_selector = 0x7f0700c8;
        public static final int exit_text_selector = 0x7f0700c9;
        public static final int exit_white_rounded_bg = 0x7f0700ca;
        public static final int gray_circle = 0x7f0700cb;
        public static final int home_bg = 0x7f0700cc;
        public static final int ic_accept = 0x7f0700cd;
        public static final int ic_action_back_white = 0x7f0700ce;
        public static final int ic_clock_black_24dp = 0x7f0700d0;
        public static final int ic_setting = 0x7f0700db;
        public static final int icon = 0x7f0700dd;
        public static final int icon_accessibility = 0x7f0700de;
        public static final int icon_activation = 0x7f0700df;
        public static final int icon_help = 0x7f0700e0;
        public static final int icon_overlay = 0x7f0700e1;
        public static final int icon_press = 0x7f0700e2;
        public static final int icon_skin = 0x7f0700e3;
        public static final int icon_statusbar = 0x7f0700e4;
        public static final int icon_usage_stats = 0x7f0700e5;
        public static final int img_back = 0x7f0700e6;
        public static final int img_delete = 0x7f0700e7;
        public static final int img_next = 0x7f0700e8;
        public static final int imgbg = 0x7f0700e9;
        public static final int info = 0x7f0700ea;
        public static final int make = 0x7f0700f5;
        public static final int multicoloritem_gradent = 0x7f070125;
        public static final int notchitem_gradent = 0x7f070127;
        public static final int off_button = 0x7f070134;
        public static final int off_icon = 0x7f070135;
        public static final int offwhite_bg = 0x7f070136;
        public static final int on_button = 0x7f070137;
        public static final int on_icon = 0x7f070138;
        public static final int permission_circle = 0x7f070139;
        public static final int pet_yanhua = 0x7f07013a;
        public static final int pluse_button_selector_img = 0x7f07013b;
        public static final int plush_yes = 0x7f07013c;
        public static final int press_left = 0x7f07013d;
        public static final int press_right = 0x7f07013e;
        public static final int puse_not = 0x7f07013f;
        public static final int search_bg = 0x7f070140;
        public static final int setting_rel_selector = 0x7f070141;
        public static final int single_bg_gradent = 0x7f070142;
        public static final int skin_preview_sample_1 = 0x7f070143;
        public static final int skin_preview_sample_2 = 0x7f070144;
        public static final int skin_style_1 = 0x7f070145;
        public static final int skin_style_2 = 0x7f070146;
        public static final int skin_style_3 = 0x7f070147;
        public static final int skin_style_bottom = 0x7f070148;
        public static final int skin_style_statusbar = 0x7f070149;
        public static final int skin_style_top = 0x7f07014a;
        public static final int splash_bg = 0x7f07014b;
        public static final int square_bg = 0x7f07014c;
        public static final int tool_bar_header = 0x7f07014e;
        public static final int tool_bar_item_press_bg = 0x7f07014f;
        public static final int tool_bar_item_selector = 0x7f070150;
        public static final int white_bg = 0x7f070165;
        public static final int white_circle = 0x7f070166;

        private drawable() {}
    }

    public static final class font {
        public static final int candy = 0x7f080000;

        private font() {}
    }

    public static final class id {
        public static final int activation_autostart_btn = 0x7f090045;
        public static final int activation_help_autostart = 0x7f090046;
        public static final int activation_help_battery = 0x7f090047;
        public static final int activation_help_lockapp = 0x7f090048;
        public static final int activation_ignore_battery_btn = 0x7f090049;
        public static final int activation_ll = 0x7f09004a;
        public static final int all_applist_loading = 0x7f090051;
        public static final int all_applist_lv = 0x7f090052;
        public static final int all_applist_title_rl = 0x7f090053;
        public static final int app_list_item_cv = 0x7f090059;
        public static final int app_list_item_icon = 0x7f09005a;
        public static final int app_list_item_name = 0x7f09005b;
        public static final int app_list_item_package = 0x7f09005c;
        public static final int dialog_update_txt = 0x7f0900b7;
        public static final int dialog_yingsi_txt = 0x7f0900b8;
        public static final int feedback_commit = 0x7f0900da;
        public static final int feedback_content = 0x7f0900db;
        public static final int feedback_error = 0x7f0900dc;
        public static final int feedback_phone = 0x7f0900dd;
        public static final int help_progressBar = 0x7f0900fe;
        public static final int help_webview = 0x7f0900ff;
        public static final int home_activation_ll = 0x7f090103;
        public static final int home_help = 0x7f090104;
        public static final int home_overlay_line = 0x7f090105;
        public static final int home_overlay_ll = 0x7f090106;
        public static final int home_permission_cv = 0x7f090107;
        public static final int home_press_cv = 0x7f090108;
        public static final int home_press_power_cv = 0x7f090109;
        public static final int home_press_power_rb_left = 0x7f09010a;
        public static final int home_press_power_rb_right = 0x7f09010b;
        public static final int home_press_power_rg = 0x7f09010c;
        public static final int home_press_power_sb = 0x7f09010d;
        public static final int home_press_preview_power_left = 0x7f09010e;
        public static final int home_press_preview_power_right = 0x7f09010f;
        public static final int home_press_preview_rl = 0x7f090110;
        public static final int home_press_preview_volume_left_1 = 0x7f090111;
        public static final int home_press_preview_volume_left_2 = 0x7f090112;
        public static final int home_press_preview_volume_right_1 = 0x7f090113;
        public static final int home_press_preview_volume_right_2 = 0x7f090114;
        public static final int home_press_title_rl = 0x7f090115;
        public static final int home_press_toggle = 0x7f090116;
        public static final int home_press_volume_cv = 0x7f090117;
        public static final int home_press_volume_minus_sb = 0x7f090118;
        public static final int home_press_volume_pluse_sb = 0x7f090119;
        public static final int home_press_volume_rb_left = 0x7f09011a;
        public static final int home_press_volume_rb_right = 0x7f09011b;
        public static final int home_press_volume_rg = 0x7f09011c;
        public static final int home_setting = 0x7f09011d;
        public static final int home_skin_add_skin = 0x7f09011e;
        public static final int home_skin_applist_title = 0x7f09011f;
        public static final int home_skin_cv = 0x7f090120;
        public static final int home_skin_del_skin = 0x7f090121;
        public static final int home_skin_del_skin_tv = 0x7f090122;
        public static final int home_skin_list_null = 0x7f090123;
        public static final int home_skin_rv = 0x7f090124;
        public static final int home_skin_title_rl = 0x7f090125;
        public static final int home_statusbar_addupdate_bt = 0x7f090126;
        public static final int home_statusbar_addupdate_cv = 0x7f090127;
        public static final int home_statusbar_addupdate_tv = 0x7f090128;
        public static final int home_statusbar_alpha_cv = 0x7f090129;
        public static final int home_statusbar_alpha_sb = 0x7f09012a;
        public static final int home_statusbar_cv = 0x7f09012b;
        public static final int home_statusbar_title_rl = 0x7f09012c;
        public static final int home_statusbar_toggle = 0x7f09012d;
        public static final int home_title_rl = 0x7f09012e;
        public static final int home_toggle_accessibility = 0x7f09012f;
        public static final int home_toggle_overlay = 0x7f090130;
        public static final int home_toggle_usage_stats = 0x7f090131;
        public static final int home_usage_stats_line = 0x7f090132;
        public static final int home_usage_stats_ll = 0x7f090133;
        public static final int logo_area = 0x7f09015f;
        public static final int press_view_power_left = 0x7f0901c4;
        public static final int press_view_power_right = 0x7f0901c5;
        public static final int press_view_rl = 0x7f0901c6;
        public static final int press_view_volume_left_1 = 0x7f0901c7;
        public static final int press_view_volume_left_2 = 0x7f0901c8;
        public static final int press_view_volume_right_1 = 0x7f0901c9;
        public static final int press_view_volume_right_2 = 0x7f0901ca;
        public static final int setting_about = 0x7f0901fc;
        public static final int setting_feedback = 0x7f0901fd;
        public static final int setting_list_personal_info = 0x7f0901fe;
        public static final int setting_list_sdk_info = 0x7f0901ff;
        public static final int setting_title = 0x7f090200;
        public static final int setting_title_rl = 0x7f090201;
        public static final int setting_yingsi = 0x7f090202;
        public static final int setting_yonghuxieyi = 0x7f090203;
        public static final int skin_list_item_bg = 0x7f09020b;
        public static final int skin_list_item_cv = 0x7f09020c;
        public static final int skin_list_item_del = 0x7f09020d;
        public static final int skin_list_item_icon = 0x7f09020e;
        public static final int skin_list_item_icon_cv = 0x7f09020f;
        public static final int skin_list_item_name = 0x7f090210;
        public static final int skin_list_item_package = 0x7f090211;
        public static final int skin_list_item_status = 0x7f090212;
        public static final int skin_preview_addupdate_all = 0x7f090213;
        public static final int skin_preview_addupdate_bottom = 0x7f090214;
        public static final int skin_preview_addupdate_layout_all = 0x7f090215;
        public static final int skin_preview_addupdate_layout_bottom = 0x7f090216;
        public static final int skin_preview_addupdate_layout_top = 0x7f090217;
        public static final int skin_preview_addupdate_top = 0x7f090218;
        public static final int skin_preview_addupdate_tv_all = 0x7f090219;
        public static final int skin_preview_addupdate_tv_bottom = 0x7f09021a;
        public static final int skin_preview_addupdate_tv_top = 0x7f09021b;
        public static final int skin_preview_alpha_ll = 0x7f09021c;
        public static final int skin_preview_bg_all = 0x7f09021d;
        public static final int skin_preview_bg_bottom = 0x7f09021e;
        public static final int skin_preview_bg_top = 0x7f09021f;
        public static final int skin_preview_bg_video_all = 0x7f090220;
        public static final int skin_preview_bg_video_bottom = 0x7f090221;
        public static final int skin_preview_bg_video_top = 0x7f090222;
        public static final int skin_preview_rl_all = 0x7f090223;
        public static final int skin_preview_rl_bottom = 0x7f090224;
        public static final int skin_preview_rl_top = 0x7f090225;
        public static final int skin_preview_sb = 0x7f090226;
        public static final int skin_preview_style_0 = 0x7f090227;
        public static final int skin_preview_style_1 = 0x7f090228;
        public static final int skin_preview_style_2 = 0x7f090229;
        public static final int skin_preview_style_3 = 0x7f09022a;
        public static final int skin_preview_style_ll = 0x7f09022b;
        public static final int skin_preview_style_selected_0 = 0x7f09022c;
        public static final int skin_preview_style_selected_1 = 0x7f09022d;
        public static final int skin_preview_style_selected_2 = 0x7f09022e;
        public static final int skin_preview_style_selected_3 = 0x7f09022f;
        public static final int skin_view_bg_all = 0x7f090230;
        public static final int skin_view_bg_bottom = 0x7f090231;
        public static final int skin_view_bg_top = 0x7f090232;
        public static final int skin_view_bg_video_all = 0x7f090233;
        public static final int skin_view_bg_video_bottom = 0x7f090234;
        public static final int skin_view_bg_video_top = 0x7f090235;
        public static final int skin_view_rl_all = 0x7f090236;
        public static final int skin_view_rl_bottom = 0x7f090237;
        public static final int skin_view_rl_top = 0x7f090238;
        public static final int splash_bg = 0x7f090244;
        public static final int splash_container = 0x7f090245;
        public static final int statusbar_view_bg = 0x7f090257;
        public static final int statusbar_view_bg_video = 0x7f090258;
        public static final int statusbar_view_rl = 0x7f090259;
        public static final int yingsi_html = 0x7f0902bb;

        private id() {}
    }

    public static final class layout {
        public static final int activation = 0x7f0c001c;
        public static final int activity_app_list = 0x7f0c001d;
        public static final int activity_skin_preview = 0x7f0c001e;
        public static final int app_list_item = 0x7f0c001f;
        public static final int dialog_update = 0x7f0c0033;
        public static final int dialog_yingsi = 0x7f0c0034;
        public static final int feedback = 0x7f0c0036;
        public static final int game_setting = 0x7f0c0037;
        public static final int game_setting_detail = 0x7f0c0038;
        public static final int help = 0x7f0c0039;
        public static final int home = 0x7f0c003a;
        public static final int home_press = 0x7f0c003b;
        public static final int home_skin = 0x7f0c003c;
        public static final int home_statusbar = 0x7f0c003d;
        public static final int press_view = 0x7f0c0076;
        public static final int skin_list_item = 0x7f0c007b;
        public static final int skin_view = 0x7f0c007c;
        public static final int splash = 0x7f0c007d;
        public static final int statusbar_view = 0x7f0c007e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int tip = 0x7f0e0002;
        public static final int update = 0x7f0e0003;

        private mipmap() {}
    }

    public static final class string {
        public static final int account_is_contact_us = 0x7f11001b;
        public static final int activation = 0x7f11001c;
        public static final int ad_free = 0x7f11001d;
        public static final int all_applist = 0x7f11001e;
        public static final int allow_all2 = 0x7f11001f;
        public static final int allow_file = 0x7f110020;
        public static final int allow_file2 = 0x7f110021;
        public static final int androidx_startup = 0x7f110023;
        public static final int app_name = 0x7f110024;
        public static final int cancel = 0x7f11002c;
        public static final int cancle_delete = 0x7f11002d;
        public static final int chip_text = 0x7f110031;
        public static final int copy_toast_msg = 0x7f110033;
        public static final int crop__cancel = 0x7f110034;
        public static final int crop__done = 0x7f110035;
        public static final int crop__pick_error = 0x7f110036;
        public static final int crop__saving = 0x7f110037;
        public static final int crop__wait = 0x7f110038;
        public static final int default_message = 0x7f110039;
        public static final int define_roundedimageview = 0x7f11003a;
        public static final int dialog_msg_download_market = 0x7f11003b;
        public static final int dialog_msg_installmarket = 0x7f11003c;
        public static final int dialog_msg_updateapp = 0x7f11003d;
        public static final int dialog_msg_updateapp_version_name = 0x7f11003e;
        public static final int done = 0x7f11003f;
        public static final int eu_consent_change_setting = 0x7f110042;
        public static final int eu_consent_no = 0x7f110043;
        public static final int eu_consent_question = 0x7f110044;
        public static final int eu_consent_text = 0x7f110045;
        public static final int eu_consent_title = 0x7f110046;
        public static final int eu_consent_yes = 0x7f110047;
        public static final int exit_ads_footer = 0x7f110048;
        public static final int exit_ads_header = 0x7f110049;
        public static final int exit_message = 0x7f11004a;
        public static final int exit_tips_quit = 0x7f11004b;
        public static final int folder_name = 0x7f11004f;
        public static final int help = 0x7f110050;
        public static final int help_tutorial = 0x7f110051;
        public static final int home_press_left = 0x7f110053;
        public static final int home_press_power_postion = 0x7f110054;
        public static final int home_press_power_y = 0x7f110055;
        public static final int home_press_right = 0x7f110056;
        public static final int home_press_title = 0x7f110057;
        public static final int home_press_toggle_title = 0x7f110058;
        public static final int home_press_volume_minus_y = 0x7f110059;
        public static final int home_press_volume_pluse_y = 0x7f11005a;
        public static final int home_press_volume_postion = 0x7f11005b;
        public static final int home_skin_title = 0x7f11005c;
        public static final int home_statusbar_alpha_title = 0x7f11005d;
        public static final int home_statusbar_style_top_title = 0x7f11005e;
        public static final int home_statusbar_title = 0x7f11005f;
        public static final int home_statusbar_toggle_title = 0x7f110060;
        public static final int huiyuanxieyi = 0x7f110061;
        public static final int label = 0x7f110064;
        public static final int lbl_header_settings = 0x7f110065;
        public static final int learn_more = 0x7f110066;
        public static final int license = 0x7f110070;
        public static final int list_msg = 0x7f110071;
        public static final int list_null = 0x7f110072;
        public static final int list_personal_info = 0x7f110073;
        public static final int list_sdk_info = 0x7f110074;
        public static final int nosupport_livewallpaper = 0x7f1100ce;
        public static final int notices_close = 0x7f1100cf;
        public static final int notices_default_style = 0x7f1100d0;
        public static final int notices_title = 0x7f1100d1;
        public static final int permission_accessibility = 0x7f1100d7;
        public static final int permission_error = 0x7f1100d8;
        public static final int permission_manager = 0x7f1100d9;
        public static final int permission_overlay = 0x7f1100da;
        public static final int permission_usage_stats = 0x7f1100db;
        public static final int privacy = 0x7f1100dc;
        public static final int project_id = 0x7f1100dd;
        public static final int rate_us = 0x7f1100de;
        public static final int search_menu_title = 0x7f1100df;
        public static final int service = 0x7f1100e0;
        public static final int service_msg = 0x7f1100e1;
        public static final int share_app = 0x7f1100e2;
        public static final int skin_add = 0x7f1100e3;
        public static final int skin_add_fail = 0x7f1100e4;
        public static final int skin_add_success = 0x7f1100e5;
        public static final int skin_alpha = 0x7f1100e6;
        public static final int skin_applist = 0x7f1100e7;
        public static final int skin_choose = 0x7f1100e8;
        public static final int skin_delete = 0x7f1100e9;
        public static final int skin_preview_alpha_title = 0x7f1100ea;
        public static final int skin_preview_style_all_title = 0x7f1100eb;
        public static final int skin_preview_style_bottom_title = 0x7f1100ec;
        public static final int skin_preview_style_title = 0x7f1100ed;
        public static final int skin_preview_style_top_title = 0x7f1100ee;
        public static final int skin_sample = 0x7f1100ef;
        public static final int skin_status_fail = 0x7f1100f0;
        public static final int skin_style_livewallpaper_no_change = 0x7f1100f1;
        public static final int skin_update = 0x7f1100f2;
        public static final int skin_update_fail = 0x7f1100f3;
        public static final int support_livewallpaper = 0x7f1100f5;
        public static final int tips = 0x7f1100f9;
        public static final int turn_on_the_accessibility = 0x7f11012b;
        public static final int unknown = 0x7f11012c;
        public static final int update_market = 0x7f11012d;
        public static final int update_webpage = 0x7f11012e;
        public static final int usage_stats_no_support = 0x7f11012f;
        public static final int user_consent = 0x7f110130;
        public static final int version_name = 0x7f110131;
        public static final int yinsi = 0x7f110132;
        public static final int yinsi_dialog_content = 0x7f110133;
        public static final int yonghuxieyi = 0x7f110134;

        private string() {}
    }

    public static final class style {
        public static final int ActionButtonStyle = 0x7f120003;
        public static final int AppTheme = 0x7f12000c;
        public static final int DialogTheme = 0x7f120120;
        public static final int MyActionBar = 0x7f12013c;
        public static final int MyToolBarTheme = 0x7f12013d;
        public static final int TestStyleWithLineHeight = 0x7f12018e;
        public static final int TestStyleWithoutLineHeight = 0x7f12018f;
        public static final int TopDefaultsViewColorPickerPopupAnimation = 0x7f1202d4;
        public static final int TransparentBackground = 0x7f1202d5;
        public static final int TransparentBackground_Exit = 0x7f1202d6;

        private style() {}
    }

    public static final class styleable {
        public static final int RadioButtonView_frameColor = 0;
        public static final int RadioButtonView_margin = 1;
        public static final int RadioButtonView_strokeWidth = 2;
        public static final int RadioButtonView_textColor = 3;
        public static final int[] RadioButtonView = {0x7f0301d9, 0x7f0302b1, 0x7f0303dd, 0x7f03043c};

        private styleable() {}
    }

    public static final class xml {
        public static final int accessibility_service_config = 0x7f140000;
        public static final int provider_paths = 0x7f140001;
        public static final int tt_file_paths = 0x7f140002;

        private xml() {}
    }
}
