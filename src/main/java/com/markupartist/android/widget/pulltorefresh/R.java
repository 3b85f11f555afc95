package com.markupartist.android.widget.pulltorefresh;

public final class R {
	public static final class drawable {
        public static final int pull_to_refresh_header_background=0x7f020056;
        public static final int ic_pulltorefresh_arrow=0x7f02003b;
        public static final int icon=0x7f02003c;
    }
	
	public static final class id {
        public static final int pull_to_refresh_header=0x7f0b00f0;
        public static final int pull_to_refresh_image=0x7f0b00f2;
        public static final int pull_to_refresh_progress=0x7f0b00f1;
        public static final int pull_to_refresh_text=0x7f0b00f3;
        public static final int pull_to_refresh_updated_at=0x7f0b00f4;
    
	}
	
    public static final class layout {
        public static final int pull_to_refresh_header=0x7f03002f;
    }
    
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int pull_to_refresh_pull_label=0x7f060001;
        public static final int pull_to_refresh_refreshing_label=0x7f060003;
        public static final int pull_to_refresh_release_label=0x7f060002;
        public static final int pull_to_refresh_tap_label=0x7f060004;
    }
}
