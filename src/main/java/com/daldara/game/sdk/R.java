package com.daldara.game.sdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int br_line = 2130771968;
        public static final int br_main_color = 2130771969;
        public static final int br_text_color_common_lv1_white_a100 = 2130771970;
        public static final int br_white_a20 = 2130771971;
        public static final int ll_transparent = 2130771972;

        private color() {
        }
    }

    public static final class dimen {
        public static final int br_dp12 = 2130837504;
        public static final int br_dp17 = 2130837505;
        public static final int br_dp24 = 2130837506;
        public static final int br_dp28 = 2130837507;
        public static final int br_dp340 = 2130837508;
        public static final int br_dp4 = 2130837509;
        public static final int br_dp46 = 2130837510;
        public static final int br_sp16 = 2130837511;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int br_bg_dialog = 2130903040;
        public static final int br_dialog_root_bg = 2130903041;
        public static final int br_icon_progress = 2130903042;
        public static final int br_progress = 2130903044;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2130968576;
        public static final int btn_setting = 2130968577;
        public static final int tv_updateTipLv2 = 2130968579;

        private id() {
        }
    }

    public static final class layout {
        public static final int br_floating_dialog = 2131034114;
        public static final int br_layout_progress = 2131034115;

        private layout() {
        }
    }

    public static final class style {
        public static final int br_dialog_lyt_root = 2131165185;
        public static final int br_dialog_login = 2131165184;
        public static final int br_dialog_waiting = 2131165186;
        public static final int br_line_common_horizontal = 2131165187;
        public static final int br_line_tip_dialog_horizontal = 2131165188;
        public static final int br_line_tip_dialog_vertical = 2131165189;
        public static final int br_progress_loading = 2131165190;

        private style() {
        }
    }
}
