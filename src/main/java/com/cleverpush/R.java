package com.cleverpush;

public final class R {
    private R() {}

    public static final class anim {
        public static final int banner_in_anim = 2130771980;
        public static final int banner_out_anim = 2130771981;
        public static final int slide_down = 2130772014;
        public static final int translate_left_side = 2130772017;
        public static final int translate_right_side = 2130772018;

        private anim() {}
    }

    public static final class attr {
        public static final int background_color = 2130968671;
        public static final int background_color_dark_mode = 2130968672;
        public static final int border_color = 2130968710;
        public static final int border_color_dark_mode = 2130968711;
        public static final int border_color_loading = 2130968712;
        public static final int border_color_loading_dark_mode = 2130968713;
        public static final int border_margin = 2130968714;
        public static final int border_visibility = 2130968715;
        public static final int border_width = 2130968716;
        public static final int close_button_position = 2130968839;
        public static final int combine_with_api = 2130968913;
        public static final int date_text_color = 2130968975;
        public static final int date_text_font_family = 2130968976;
        public static final int date_text_size = 2130968977;
        public static final int divider_colour = 2130969014;
        public static final int font_family = 2130969170;
        public static final int notification_text_color = 2130969553;
        public static final int notification_text_font_family = 2130969554;
        public static final int notification_text_size = 2130969555;
        public static final int read_color = 2130969644;
        public static final int restrict_to_items = 2130969651;
        public static final int sort_to_last_index = 2130969720;
        public static final int story_icon_corner_radius = 2130969758;
        public static final int story_icon_height = 2130969759;
        public static final int story_icon_height_percentage = 2130969760;
        public static final int story_icon_shadow = 2130969761;
        public static final int story_icon_space = 2130969762;
        public static final int story_icon_width = 2130969763;
        public static final int story_view_height = 2130969764;
        public static final int story_view_width = 2130969765;
        public static final int sub_story_unread_count_background_color = 2130969769;
        public static final int sub_story_unread_count_background_color_dark_mode = 2130969770;
        public static final int sub_story_unread_count_badge_height = 2130969771;
        public static final int sub_story_unread_count_badge_width = 2130969772;
        public static final int sub_story_unread_count_text_color = 2130969773;
        public static final int sub_story_unread_count_text_color_dark_mode = 2130969774;
        public static final int sub_story_unread_count_visibility = 2130969775;
        public static final int text_color = 2130969896;
        public static final int text_color_dark_mode = 2130969897;
        public static final int title_max_text_size = 2130969946;
        public static final int title_min_text_size = 2130969947;
        public static final int title_position = 2130969948;
        public static final int title_text_size = 2130969949;
        public static final int title_visibility = 2130969950;
        public static final int unread_color = 2130969988;
        public static final int widget_id = 2130970015;

        private attr() {}
    }

    public static final class color {
        public static final int cp_bannerBackground = 2131099732;
        public static final int cp_black = 2131099733;
        public static final int cp_black_trans = 2131099734;
        public static final int cp_in_app_close_button_background = 2131099735;
        public static final int cp_notification_btn_bg = 2131099736;

        private color() {}
    }

    public static final class dimen {
        public static final int cp_notification_big_pic_height = 2131165288;
        public static final int cp_notification_min_height = 2131165289;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_banner_default_image = 2131230843;
        public static final int circle = 2131230862;
        public static final int cp_appbanner_layout = 2131230883;
        public static final int cp_carousel_next = 2131230884;
        public static final int cp_carousel_previous = 2131230885;
        public static final int default_notification_icon = 2131230887;
        public static final int default_pager_dot = 2131230888;
        public static final int drawable_circle_filled_dark_gray = 2131230894;
        public static final int ic_close = 2131230970;
        public static final int ic_story_placeholder = 2131231059;
        public static final int selected_pager_dot = 2131231229;
        public static final int tab_pager_selector = 2131231231;

        private drawable() {}
    }

    public static final class id {
        public static final int bannerBackgroundImage = 2131296379;
        public static final int bannerBody = 2131296380;
        public static final int basic_layout = 2131296383;
        public static final int big_picture = 2131296389;
        public static final int borderLayout = 2131296410;
        public static final int btnClose = 2131296430;
        public static final int buttonClose = 2131296432;
        public static final int buttonCloseOverlap = 2131296433;
        public static final int cardViewShadow = 2131296442;
        public static final int carouselBannerBody = 2131296443;
        public static final int carousel_layout = 2131296444;
        public static final int carousel_pager = 2131296445;
        public static final int carousel_pager_tab_layout = 2131296446;
        public static final int divider = 2131296538;
        public static final int fill_parent = 2131296586;
        public static final int frameLayout = 2131296613;
        public static final int gone = 2131296621;
        public static final int image = 2131296647;
        public static final int imageLayout = 2131296648;
        public static final int imageView = 2131296649;
        public static final int inboxViewBannerBackgroundImage = 2131296654;
        public static final int inboxViewBannerBody = 2131296655;
        public static final int inboxViewCarousel_pager = 2131296656;
        public static final int inboxViewCarousel_pager_tab_layout = 2131296657;
        public static final int inboxViewFrameLayout = 2131296658;
        public static final int invisible = 2131296665;
        public static final int ivChallenge = 2131296683;
        public static final int ivChallengeCardView = 2131296684;
        public static final int ivClose = 2131296685;
        public static final int ivCloseRight = 2131296686;
        public static final int left = 2131296697;
        public static final int llItemViewInBox = 2131296714;
        public static final int match_parent = 2131296728;
        public static final int next_button = 2131296836;
        public static final int notification_image = 2131296858;
        public static final int notification_main = 2131296859;
        public static final int notification_text = 2131296862;
        public static final int notification_title = 2131296863;
        public static final int parent = 2131296906;
        public static final int parentLayout = 2131296907;
        public static final int position_default = 2131296924;
        public static final int position_end = 2131296925;
        public static final int position_inside_bottom = 2131296926;
        public static final int position_inside_top = 2131296927;
        public static final int prev_button = 2131296934;
        public static final int progressBar = 2131296937;
        public static final int ratingBar = 2131296950;
        public static final int right = 2131296993;
        public static final int rlMain = 2131297004;
        public static final int rvNotifications = 2131297008;
        public static final int rvStories = 2131297009;
        public static final int scrollView = 2131297018;
        public static final int shadowFrame = 2131297041;
        public static final int storyLayout = 2131297087;
        public static final int text_content = 2131297122;
        public static final int titleInsideLayout = 2131297140;
        public static final int tvDate = 2131297175;
        public static final int tvNoPushAvailable = 2131297176;
        public static final int tvTitle = 2131297177;
        public static final int tvTitleInside = 2131297178;
        public static final int tvUnreadCount = 2131297179;
        public static final int unreadCountFrameLayout = 2131297184;
        public static final int unreadCountLayout = 2131297185;
        public static final int unreadCountRelativeLayout = 2131297186;
        public static final int visible = 2131297204;
        public static final int webView = 2131297206;
        public static final int wrap_content = 2131297214;

        private id() {}
    }

    public static final class layout {
        public static final int activity_inbox_detail = 2131492901;
        public static final int activity_story_detail = 2131492909;
        public static final int activity_web_view = 2131492913;
        public static final int app_banner = 2131492915;
        public static final int app_banner_button = 2131492916;
        public static final int app_banner_carousel_item = 2131492917;
        public static final int app_banner_html = 2131492918;
        public static final int app_banner_html_block = 2131492919;
        public static final int app_banner_image = 2131492920;
        public static final int app_banner_text = 2131492921;
        public static final int cleverpush_webview_dialog = 2131492928;
        public static final int inbox_view = 2131492966;
        public static final int item_view_inbox = 2131492990;
        public static final int item_view_story = 2131492991;
        public static final int item_view_story_detail = 2131492992;
        public static final int notification_carousel_layout = 2131493054;
        public static final int notification_text_image_layout = 2131493068;
        public static final int stars = 2131493090;
        public static final int story_view = 2131493091;

        private layout() {}
    }

    public static final class string {
        public static final int big_picture = 2131886152;
        public static final int cancel = 2131886182;
        public static final int carousel_image = 2131886184;
        public static final int carousel_next_button = 2131886185;
        public static final int carousel_prev_button = 2131886186;
        public static final int deselect_all = 2131886234;
        public static final int dot = 2131886235;
        public static final int geofence_transition_invalid_type = 2131886309;
        public static final int large_icon = 2131886325;
        public static final int no_notifications_available = 2131886475;
        public static final int save = 2131886627;
        public static final int small_icon = 2131886648;
        public static final int topics_dialog_title = 2131886680;

        private string() {}
    }

    public static final class style {
        public static final int banner_animation = 2131952825;
        public static final int banner_body = 2131952826;
        public static final int cleverpush_app_banner_theme = 2131952827;
        public static final int cleverpush_topics_dialog_theme = 2131952828;
        public static final int cleverpush_topics_dialog_theme_overlay = 2131952829;
        public static final int notification = 2131952830;
        public static final int notificationInfo = 2131952831;
        public static final int notificationLine2 = 2131952832;
        public static final int notificationTime = 2131952833;
        public static final int notificationTitle = 2131952834;
        public static final int Theme_Transparent = 2131952289;

        private style() {}
    }

    public static final class styleable {
        public static final int InboxView_combine_with_api = 0;
        public static final int InboxView_date_text_color = 1;
        public static final int InboxView_date_text_font_family = 2;
        public static final int InboxView_date_text_size = 3;
        public static final int InboxView_divider_colour = 4;
        public static final int InboxView_notification_text_color = 5;
        public static final int InboxView_notification_text_font_family = 6;
        public static final int InboxView_notification_text_size = 7;
        public static final int InboxView_read_color = 8;
        public static final int InboxView_unread_color = 9;
        public static final int StoryView_background_color = 0;
        public static final int StoryView_background_color_dark_mode = 1;
        public static final int StoryView_border_color = 2;
        public static final int StoryView_border_color_dark_mode = 3;
        public static final int StoryView_border_color_loading = 4;
        public static final int StoryView_border_color_loading_dark_mode = 5;
        public static final int StoryView_border_margin = 6;
        public static final int StoryView_border_visibility = 7;
        public static final int StoryView_border_width = 8;
        public static final int StoryView_close_button_position = 9;
        public static final int StoryView_font_family = 10;
        public static final int StoryView_restrict_to_items = 11;
        public static final int StoryView_sort_to_last_index = 12;
        public static final int StoryView_story_icon_corner_radius = 13;
        public static final int StoryView_story_icon_height = 14;
        public static final int StoryView_story_icon_height_percentage = 15;
        public static final int StoryView_story_icon_shadow = 16;
        public static final int StoryView_story_icon_space = 17;
        public static final int StoryView_story_icon_width = 18;
        public static final int StoryView_story_view_height = 19;
        public static final int StoryView_story_view_width = 20;
        public static final int StoryView_sub_story_unread_count_background_color = 21;
        public static final int StoryView_sub_story_unread_count_background_color_dark_mode = 22;
        public static final int StoryView_sub_story_unread_count_badge_height = 23;
        public static final int StoryView_sub_story_unread_count_badge_width = 24;
        public static final int StoryView_sub_story_unread_count_text_color = 25;
        public static final int StoryView_sub_story_unread_count_text_color_dark_mode = 26;
        public static final int StoryView_sub_story_unread_count_visibility = 27;
        public static final int StoryView_text_color = 28;
        public static final int StoryView_text_color_dark_mode = 29;
        public static final int StoryView_title_max_text_size = 30;
        public static final int StoryView_title_min_text_size = 31;
        public static final int StoryView_title_position = 32;
        public static final int StoryView_title_text_size = 33;
        public static final int StoryView_title_visibility = 34;
        public static final int StoryView_widget_id = 35;
        public static final int[] InboxView = new int[] {2130968913, 2130968975, 2130968976, 2130968977, 2130969014, 2130969553, 2130969554, 2130969555, 2130969644, 2130969988};
        public static final int[] StoryView = new int[] {2130968671, 2130968672, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968839, 2130969170, 2130969651, 2130969720, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969896, 2130969897, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130970015};

        private styleable() {}
    }
}
