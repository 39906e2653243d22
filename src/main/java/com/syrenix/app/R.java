package com.syrenix.app;

public final class R {

	private R() {

	}

	public static final class attr {

		private attr() {

		}

		public static int coordinatorLayoutStyle = 2130771968;
		public static int font = 2130771969;
		public static int fontProviderAuthority = 2130771970;
		public static int fontProviderCerts = 2130771971;
		public static int fontProviderFetchStrategy = 2130771972;
		public static int fontProviderFetchTimeout = 2130771973;
		public static int fontProviderPackage = 2130771974;
		public static int fontProviderQuery = 2130771975;
		public static int fontStyle = 2130771976;
		public static int fontWeight = 2130771977;
		public static int keylines = 2130771978;
		public static int layout_anchor = 2130771979;
		public static int layout_anchorGravity = 2130771980;
		public static int layout_behavior = 2130771981;
		public static int layout_dodgeInsetEdges = 2130771982;
		public static int layout_insetEdge = 2130771983;
		public static int layout_keyline = 2130771984;
		public static int statusBarBackground = 2130771985;
	}

	public static final class bool {

		private bool() {

		}

		public static int abc_action_bar_embed_tabs = 2130837504;
	}

	public static final class color {

		private color() {

		}

		public static int notification_action_color_filter = 2130903040;
		public static int notification_icon_bg_color = 2130903041;
		public static int notification_material_background_media_default_color = 2130903042;
		public static int primary_text_default_material_dark = 2130903043;
		public static int ripple_material_light = 2130903044;
		public static int secondary_text_default_material_dark = 2130903045;
		public static int secondary_text_default_material_light = 2130903046;
	}

	public static final class dimen {

		private dimen() {

		}

		public static int compat_button_inset_horizontal_material = 2130968576;
		public static int compat_button_inset_vertical_material = 2130968577;
		public static int compat_button_padding_horizontal_material = 2130968578;
		public static int compat_button_padding_vertical_material = 2130968579;
		public static int compat_control_corner_material = 2130968580;
		public static int notification_action_icon_size = 2130968581;
		public static int notification_action_text_size = 2130968582;
		public static int notification_big_circle_margin = 2130968583;
		public static int notification_content_margin_start = 2130968584;
		public static int notification_large_icon_height = 2130968585;
		public static int notification_large_icon_width = 2130968586;
		public static int notification_main_column_padding_top = 2130968587;
		public static int notification_media_narrow_margin = 2130968588;
		public static int notification_right_icon_size = 2130968589;
		public static int notification_right_side_padding_top = 2130968590;
		public static int notification_small_icon_background_padding = 2130968591;
		public static int notification_small_icon_size_as_large = 2130968592;
		public static int notification_subtext_size = 2130968593;
		public static int notification_top_pad = 2130968594;
		public static int notification_top_pad_large_text = 2130968595;
	}

	public static final class drawable {

		private drawable() {

		}

		public static int notification_action_background = 2131034112;
		public static int notification_bg = 2131034113;
		public static int notification_bg_low = 2131034114;
		public static int notification_bg_low_normal = 2131034115;
		public static int notification_bg_low_pressed = 2131034116;
		public static int notification_bg_normal = 2131034117;
		public static int notification_bg_normal_pressed = 2131034118;
		public static int notification_icon_background = 2131034119;
		public static int notification_template_icon_bg = 2131034120;
		public static int notification_template_icon_low_bg = 2131034121;
		public static int notification_tile_bg = 2131034122;
		public static int notify_panel_notification_icon_bg = 2131034123;
	}

	public static final class id {

		private id() {

		}

		public static int all = 2131099648;
		public static int async = 2131099649;
		public static int blocking = 2131099650;
		public static int bottom = 2131099651;
		public static int center = 2131099652;
		public static int center_horizontal = 2131099653;
		public static int center_vertical = 2131099654;
		public static int clip_horizontal = 2131099655;
		public static int clip_vertical = 2131099656;
		public static int end = 2131099657;
		public static int fill = 2131099658;
		public static int fill_horizontal = 2131099659;
		public static int fill_vertical = 2131099660;
		public static int forever = 2131099661;
		public static int id_action_clip = 2131099662;
		public static int id_clipImageLayout = 2131099663;
		public static int italic = 2131099664;
		public static int left = 2131099665;
		public static int none = 2131099666;
		public static int normal = 2131099667;
		public static int right = 2131099668;
		public static int rl_botom = 2131099669;
		public static int start = 2131099670;
		public static int title_bar = 2131099671;
		public static int top = 2131099672;
		public static int tv_title = 2131099673;
	}

	public static final class integer {

		private integer() {

		}

		public static int cancel_button_image_alpha = 2131165184;
		public static int status_bar_notification_info_maxnum = 2131165185;
	}

	public static final class layout {

		private layout() {

		}

		public static int activity_clipimage = 2131230720;
		public static int notification_action = 2131230721;
		public static int notification_action_tombstone = 2131230722;
		public static int notification_media_action = 2131230723;
		public static int notification_media_cancel_action = 2131230724;
		public static int notification_template_big_media = 2131230725;
		public static int notification_template_big_media_custom = 2131230726;
		public static int notification_template_big_media_narrow = 2131230727;
		public static int notification_template_big_media_narrow_custom = 2131230728;
		public static int notification_template_custom_big = 2131230729;
		public static int notification_template_icon_group = 2131230730;
		public static int notification_template_lines_media = 2131230731;
		public static int notification_template_media = 2131230732;
		public static int notification_template_media_custom = 2131230733;
		public static int notification_template_part_chronometer = 2131230734;
		public static int notification_template_part_time = 2131230735;
	}

	public static final class mipmap {

		private mipmap() {

		}

		public static int ic_launcher = 2131296256;
	}

	public static final class string {

		private string() {

		}

		public static int app_name = 2131361792;
		public static int done = 2131361793;
		public static int go = 2131361794;
		public static int next = 2131361795;
		public static int search = 2131361796;
		public static int send = 2131361797;
		public static int status_bar_notification_info_overflow = 2131361798;
	}

	public static final class style {

		private style() {

		}

		public static int TextAppearance_Compat_Notification = 2131427328;
		public static int TextAppearance_Compat_Notification_Info = 2131427329;
		public static int TextAppearance_Compat_Notification_Info_Media = 2131427330;
		public static int TextAppearance_Compat_Notification_Line2 = 2131427331;
		public static int TextAppearance_Compat_Notification_Line2_Media = 2131427332;
		public static int TextAppearance_Compat_Notification_Media = 2131427333;
		public static int TextAppearance_Compat_Notification_Time = 2131427334;
		public static int TextAppearance_Compat_Notification_Time_Media = 2131427335;
		public static int TextAppearance_Compat_Notification_Title = 2131427336;
		public static int TextAppearance_Compat_Notification_Title_Media = 2131427337;
		public static int Widget_Compat_NotificationActionContainer = 2131427338;
		public static int Widget_Compat_NotificationActionText = 2131427339;
		public static int Widget_Support_CoordinatorLayout = 2131427340;
	}
}
