package com.facebook.ads;

public final class R {
	public final static class styleable {
		public static final int[] AdsAttrs = {
        		0x7f010000, 0x7f010001, 0x7f010002
        };
		
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] FontFamily = {
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
			0x7f010007, 0x7f010008
		};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int[] FontFamilyFont = {
			0x7f010009, 0x7f01000a, 0x7f01000b
		};
		
		public static final int FontFamilyFont_font = 1;
		public static final int FontFamilyFont_fontStyle = 0;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int[] RecyclerView = {
			0x010100c4, 0x010100f1, 0x7f01000c, 0x7f01000d,
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
			0x7f010012, 0x7f010013, 0x7f010014
		};
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 6;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
	}

	public final static class style {
		public static final int TextAppearance_Compat_Notification = 0x7f090000;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f090001;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f090002;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f090019;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f09001a;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f090003;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f090004;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f090005;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f090006;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f090007;
		public static final int Theme_IAPTheme = 0x7f09001b;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f090008;
		public static final int Widget_Compat_NotificationActionText = 0x7f090009;
	}

	public final static class string {
		public static final int common_google_play_services_unknown_issue = 0x7f050000;
		public static final int status_bar_notification_info_overflow = 0x7f050002;
	}

	public final static class layout {
		public static final int notification_action = 0x7f030009;
		public static final int notification_action_tombstone = 0x7f03000a;
		public static final int notification_media_action = 0x7f03000c;
		public static final int notification_media_cancel_action = 0x7f03000d;
		public static final int notification_template_big_media = 0x7f03000e;
		public static final int notification_template_big_media_custom = 0x7f03000f;
		public static final int notification_template_big_media_narrow = 0x7f030010;
		public static final int notification_template_big_media_narrow_custom = 0x7f030011;
		public static final int notification_template_custom_big = 0x7f030012;
		public static final int notification_template_icon_group = 0x7f030013;
		public static final int notification_template_lines_media = 0x7f030014;
		public static final int notification_template_media = 0x7f030015;
		public static final int notification_template_media_custom = 0x7f030016;
		public static final int notification_template_part_chronometer = 0x7f030017;
		public static final int notification_template_part_time = 0x7f030018;
	}

	public final static class integer {
		public static final int cancel_button_image_alpha = 0x7f0b0000;
		public static final int google_play_services_version = 0x7f0b0001;
		public static final int status_bar_notification_info_maxnum = 0x7f0b0002;
	}

	public final static class id {
		public static final int action0 = 0x7f0a0025;
		public static final int action_container = 0x7f0a0021;
		public static final int action_divider = 0x7f0a0029;
		public static final int action_image = 0x7f0a0022;
		public static final int action_text = 0x7f0a0023;
		public static final int actions = 0x7f0a0033;
		public static final int async = 0x7f0a0006;
		public static final int blocking = 0x7f0a0007;
		public static final int button = 0x7f0a000f;
		public static final int cancel_action = 0x7f0a0026;
		public static final int center = 0x7f0a0014;
		public static final int chronometer = 0x7f0a002e;
		public static final int end_padder = 0x7f0a0035;
		public static final int forever = 0x7f0a0008;
		public static final int icon = 0x7f0a0030;
		public static final int icon_group = 0x7f0a0034;
		public static final int info = 0x7f0a002f;
		public static final int italic = 0x7f0a0009;
		public static final int item_touch_helper_previous_elevation = 0x7f0a0000;
		public static final int line1 = 0x7f0a0001;
		public static final int line3 = 0x7f0a0002;
		public static final int media_actions = 0x7f0a0028;
		public static final int normal = 0x7f0a000a;
		public static final int notification_background = 0x7f0a0032;
		public static final int notification_main_column = 0x7f0a002b;
		public static final int notification_main_column_container = 0x7f0a002a;
		public static final int right_icon = 0x7f0a0031;
		public static final int right_side = 0x7f0a002c;
		public static final int standard = 0x7f0a0010;
		public static final int status_bar_latest_event_content = 0x7f0a0027;
		public static final int text = 0x7f0a0003;
		public static final int text2 = 0x7f0a0004;
		public static final int time = 0x7f0a002d;
		public static final int title = 0x7f0a0005;
	}

	public final static class drawable {
		public static final int notification_action_background = 0x7f02001d;
		public static final int notification_bg = 0x7f02001e;
		public static final int notification_bg_low = 0x7f02001f;
		public static final int notification_bg_low_normal = 0x7f020020;
		public static final int notification_bg_low_pressed = 0x7f020021;
		public static final int notification_bg_normal = 0x7f020022;
		public static final int notification_bg_normal_pressed = 0x7f020023;
		public static final int notification_icon_background = 0x7f020024;
		public static final int notification_template_icon_bg = 0x7f020027;
		public static final int notification_template_icon_low_bg = 0x7f020028;
		public static final int notification_tile_bg = 0x7f020025;
		public static final int notify_panel_notification_icon_bg = 0x7f020026;
	}

	public final static class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f070017;
		public static final int compat_button_inset_vertical_material = 0x7f070018;
		public static final int compat_button_padding_horizontal_material = 0x7f070019;
		public static final int compat_button_padding_vertical_material = 0x7f07001a;
		public static final int compat_control_corner_material = 0x7f07001b;
		public static final int fastscroll_default_thickness = 0x7f07001c;
		public static final int fastscroll_margin = 0x7f07001d;
		public static final int fastscroll_minimum_range = 0x7f07001e;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07001f;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070020;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f070021;
		public static final int notification_action_icon_size = 0x7f070022;
		public static final int notification_action_text_size = 0x7f070023;
		public static final int notification_big_circle_margin = 0x7f070024;
		public static final int notification_content_margin_start = 0x7f070001;
		public static final int notification_large_icon_height = 0x7f070025;
		public static final int notification_large_icon_width = 0x7f070026;
		public static final int notification_main_column_padding_top = 0x7f070002;
		public static final int notification_media_narrow_margin = 0x7f070003;
		public static final int notification_right_icon_size = 0x7f070027;
		public static final int notification_right_side_padding_top = 0x7f070000;
		public static final int notification_small_icon_background_padding = 0x7f070028;
		public static final int notification_small_icon_size_as_large = 0x7f070029;
		public static final int notification_subtext_size = 0x7f07002a;
		public static final int notification_top_pad = 0x7f07002b;
		public static final int notification_top_pad_large_text = 0x7f07002c;
	}

	public final static class color {
		public static final int notification_action_color_filter = 0x7f080000;
		public static final int notification_icon_bg_color = 0x7f08000e;
		public static final int notification_material_background_media_default_color = 0x7f08000f;
		public static final int primary_text_default_material_dark = 0x7f080010;
		public static final int ripple_material_light = 0x7f080011;
		public static final int secondary_text_default_material_dark = 0x7f080012;
		public static final int secondary_text_default_material_light = 0x7f080013;
	}

	public final static class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f060000;
	}

	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int fastScrollEnabled = 0x7f010010;
		public static final int fastScrollHorizontalThumbDrawable = 0x7f010013;
		public static final int fastScrollHorizontalTrackDrawable = 0x7f010014;
		public static final int fastScrollVerticalThumbDrawable = 0x7f010011;
		public static final int fastScrollVerticalTrackDrawable = 0x7f010012;
		public static final int font = 0x7f01000a;
		public static final int fontProviderAuthority = 0x7f010003;
		public static final int fontProviderCerts = 0x7f010006;
		public static final int fontProviderFetchStrategy = 0x7f010007;
		public static final int fontProviderFetchTimeout = 0x7f010008;
		public static final int fontProviderPackage = 0x7f010004;
		public static final int fontProviderQuery = 0x7f010005;
		public static final int fontStyle = 0x7f010009;
		public static final int fontWeight = 0x7f01000b;
		public static final int layoutManager = 0x7f01000c;
		public static final int reverseLayout = 0x7f01000e;
		public static final int spanCount = 0x7f01000d;
		public static final int stackFromEnd = 0x7f01000f;
	}
}
