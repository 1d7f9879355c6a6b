package com.sollaza.sdk.test;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int padding_large = 0x7f050002;
		public static final int padding_medium = 0x7f050001;
		public static final int padding_small = 0x7f050000;
	}

	public static final class drawable {
		public static final int dialog_center_background = 0x7f020000;
		public static final int ic_action_search = 0x7f020001;
		public static final int ic_launcher = 0x7f020002;
		public static final int loading1 = 0x7f020003;
		public static final int mute = 0x7f020004;
		public static final int myprogress_style = 0x7f020005;
		public static final int sound = 0x7f020006;
		public static final int splash = 0x7f020007;
	}

	public static final class id {
		public static final int button_banner_hide = 0x7f080003;
		public static final int button_banner_show = 0x7f080002;
		public static final int button_elect = 0x7f080007;
		public static final int button_gift = 0x7f080001;
		public static final int button_inters = 0x7f080004;
		public static final int button_rate = 0x7f080000;
		public static final int button_splash = 0x7f080005;
		public static final int button_video = 0x7f080006;
		public static final int loadImage = 0x7f080008;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030000;
		public static final int activity_splash = 0x7f030001;
		public static final int my_progress = 0x7f030002;
	}

	public static final class raw {
		public static final int background = 0x7f040000;
	}

	public static final class string {
		public static final int action_settings = 0x7f06000a;
		/**
		 * The name of the application.
		 * 
		 */
		public static final int app_name = 0x7f060000;
		public static final int hello = 0x7f060004;
		/**
		 * A 'Hello world!' string.
		 * 
		 */
		public static final int hello_world = 0x7f060001;
		/**
		 * A menu item title string.
		 * 
		 */
		public static final int menu_settings = 0x7f060002;
		public static final int title_activity_main = 0x7f060003;
		public static final int login_title = 0x7f060007;
		public static final int titleBar_left_button = 0x7f060008;
		public static final int titleBar_right_button = 0x7f060009;
		public static final int title_activity_test = 0x7f06000b;
		public static final int loginSdk = 0x7f060005;
		public static final int paySdk = 0x7f060006;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070001;
		public static final int AppTheme = 0x7f070000;
	}
}
