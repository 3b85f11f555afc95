package com.welnotix;

public final class R {
    public static final class attr {
        public static final int alphaFactor = 0x7f010001;
        public static final int hover = 0x7f010002;
        public static final int rippleColor = 0x7f010000;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020038;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class styleable {
        public static final int[] RippleView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int RippleView_alphaFactor=1;
        public static final int RippleView_hover=2;
        public static final int RippleView_rippleColor=0;
    }
}
