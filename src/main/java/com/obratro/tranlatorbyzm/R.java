package com.obratro.tranlatorbyzm;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int grey = 2131230720;
        public static final int textColor = 2131230721;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }
    public static final class drawable {
        public static final int audio = 2130837504;
        public static final int audio_down = 2130837505;
        public static final int audio_icon = 2130837506;
        public static final int background = 2130837507;
        public static final int bg01 = 2130837508;
        public static final int edit_text = 2130837509;
        public static final int explain1 = 2130837510;
        public static final int ic_launcher = 2130837511;
        public static final int icon = 2130837512;
        public static final int layoutbg = 2130837513;
        public static final int qihoo = 2130837514;
        public static final int search_btn = 2130837515;
        public static final int searchbtn = 2130837516;
        public static final int textfield_disabled = 2130837517;
        public static final int textfield_disabled_selected = 2130837518;
        public static final int textfield_pressed = 2130837519;
        public static final int widget_search = 2130837520;
    }
    public static final class id {
        public static final int action_settings = 2131361800;
        public static final int adview_ayout = 2131361793;
        public static final int btn_search = 2131361797;
        public static final int edit_search = 2131361796;
        public static final int jm_banner = 2131361799;
        public static final int linearLayoutKey = 2131361792;
        public static final int llayout1 = 2131361795;
        public static final int mType = 2131361794;
        public static final int vsersion = 2131361798;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int content = 2130903041;
        public static final int grid_item = 2130903042;
        public static final int main = 2130903043;
        public static final int n_qihoo = 2130903044;
    }
    public static final class menu {
        public static final int main = 2131296256;
    }
    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
    public static final class xml {
        public static final int gdt_file_path = 2130968576;
    }
}
