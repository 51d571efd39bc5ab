package com.cyrotec.app.sdk.lib_inf_weex;

public final class R {
    private R() {
        
    }
    public static final class bool {
        private bool() {

        }

        /**
         * ui资源是否支持从右至左
         */
        public static final int weex_is_right_to_left = 0x7f040006;

    }


    public static final class string {
        private string() {

        }

        public static final int app_name = 0x7f0e00de;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int weex_error = 0x7f070255;

    }
}
