package com.getui.gs;

public final class R {
    private R() {
    }


    public final static class layout {
        private layout() {
        }

        public static final int geshu_activity_page = 2131427407;
    }

    public final static class id {
        private id() {
        }

        public static final int geshu_id_back = 2131231444;

        public static final int geshu_id_markname = 2131231445;

        public static final int geshu_id_name = 2131231446;

        public static final int geshu_id_page1 = 2131231447;

        public static final int geshu_id_page2 = 2131231448;

        public static final int geshu_id_save = 2131231449;

        public static final int geshu_id_title = 2131231450;
    }

}
