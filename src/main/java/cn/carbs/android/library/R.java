package cn.carbs.android.library;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int md_dialog_black_light = 2131034716;
        public static final int md_dialog_divider_dark = 2131034717;
        public static final int md_dialog_divider_light = 2131034718;
        public static final int md_dialog_gray_dark = 2131034719;
        public static final int md_dialog_green_dark = 2131034720;
        public static final int md_dialog_green_light = 2131034721;
        public static final int md_dialog_trans = 2131034722;
    }

    public static final class dimen {
        private dimen() {}

        public static final int md_dialog_bottom_button_padding = 2131100721;
        public static final int md_dialog_bottom_button_textsize = 2131100722;
        public static final int md_dialog_buttons_height = 2131100723;
        public static final int md_dialog_content_textview_height = 2131100724;
        public static final int md_dialog_content_textview_padding_left = 2131100725;
        public static final int md_dialog_content_textview_textsize = 2131100726;
        public static final int md_dialog_margin = 2131100727;
        public static final int md_dialog_title_button_margin_right = 2131100728;
        public static final int md_dialog_title_height = 2131100729;
        public static final int md_dialog_title_imageview_height = 2131100730;
        public static final int md_dialog_title_imageview_margin_left = 2131100731;
        public static final int md_dialog_title_imageview_margin_right = 2131100732;
        public static final int md_dialog_title_textview_padding = 2131100733;
        public static final int md_dialog_title_textview_textsize = 2131100734;
    }

    public static final class id {
        private id() {}

        public static final int btn_no = 2131296370;
        public static final int btn_yes = 2131296371;
        public static final int iv_title = 2131296583;
        public static final int ll_container = 2131296604;
        public static final int ll_content = 2131296605;
        public static final int rl_buttons = 2131296737;
        public static final int rl_title = 2131296738;
        public static final int tv_title = 2131296931;
    }

    public static final class layout {
        private layout() {}

        public static final int layout_mddialog = 2131492926;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820580;
    }

    public static final class style {
        private style() {}

        public static final int dialog = 2131887168;
    }
}
