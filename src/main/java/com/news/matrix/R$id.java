/*
 * Gives each view and option name used by the app's layouts and code a fixed int identifier. Each
 * one is a public static final field of a class that holds nothing else. Code refers to a field
 * such as title rather than its number, and Android works with the number, for example in
 * View.findViewById. Because the fields are compile-time constants, every class that reads one
 * keeps its own copy of the value, so a changed number only reaches classes that are rebuilt. The
 * numbers do not follow the alphabetical order of the fields.
 */
package com.news.matrix;

/**
 * Has no state and no methods apart from the empty constructor. Every field is a compile-time
 * constant int, and all values lie between 2131623936 and 2131624304.
 */
public final class R$id {
    /**
     * The about_ fields share one consecutive run with other names: about_app 2131624040, app_logo
     * 2131624041, about_slogan 2131624042, app_version 2131624043, about_copyright 2131624044,
     * about_social_container 2131624045, about_website 2131624046, vertical_divider 2131624047 and
     * about_social_network 2131624048. Value order therefore differs from the order of this list,
     * and no ID should be computed from another by adding or subtracting.
     */
    public static final int about_app = 2131624040;
    public static final int about_copyright = 2131624044;
    public static final int about_slogan = 2131624042;
    public static final int about_social_container = 2131624045;
    public static final int about_social_network = 2131624048;
    public static final int about_website = 2131624046;
    /**
     * The run 2131624276 to 2131624287 holds action0, cancel_action, media_actions (2131624279),
     * action_divider, line1, chronometer, text2, line3, text, info and end_padder. The value
     * 2131624278 inside it belongs to status_bar_latest_event_content.
     */
    public static final int action0 = 2131624276;
    public static final int action_bar = 2131624024;
    /**
     * At 2131623936 this is the lowest value in the class. The values below 2131623995 belong to a
     * few view names like this one, the tag_ keys, and option-style names such as always, multiply
     * or horizontal. Those option-style names are plain int constants exactly like the view IDs.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624023;
    public static final int action_bar_root = 2131624019;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131623996;
    public static final int action_bar_title = 2131623995;
    public static final int action_context_bar = 2131624025;
    public static final int action_divider = 2131624280;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624021;
    public static final int action_mode_bar_stub = 2131624020;
    public static final int action_mode_close_button = 2131623997;
    public static final int activity_chooser_view_content = 2131623998;
    /**
     * The advert fields are spread over separate runs. advert_image 2131624064 and advert_skip
     * 2131624065 are adjacent. advert_content_icon through advert_mark fill 2131624240 to
     * 2131624246, with default_image at 2131624244 in the middle. ad_view sits at 2131624088 and
     * admob_banner_view apart at 2131624163.
     */
    public static final int ad_view = 2131624088;
    public static final int add_hidden_tab_button = 2131624254;
    public static final int add_hidden_tab_container = 2131624252;
    public static final int add_hidden_tab_text = 2131624253;
    /**
     * adjust_height 2131623977 and adjust_width 2131623978 directly follow beginning, end and
     * middle, which hold 2131623974 to 2131623976.
     */
    public static final int adjust_height = 2131623977;
    public static final int adjust_width = 2131623978;
    public static final int admob_banner_view = 2131624163;
    public static final int advert_action = 2131624242;
    public static final int advert_content_icon = 2131624240;
    public static final int advert_content_image = 2131624245;
    public static final int advert_content_image_container = 2131624243;
    public static final int advert_image = 2131624064;
    public static final int advert_mark = 2131624246;
    public static final int advert_skip = 2131624065;
    public static final int advert_title_text = 2131624241;
    public static final int alertTitle = 2131624008;
    /**
     * alignLeft, alignMiddle and alignRight take the consecutive values 2131623984 to 2131623986,
     * right after withText at 2131623983.
     */
    public static final int alignLeft = 2131623984;
    public static final int alignMiddle = 2131623985;
    public static final int alignRight = 2131623986;
    /**
     * always, collapseActionView, ifRoom, never and withText form the consecutive run 2131623979
     * to 2131623983, although they are scattered in this alphabetical list.
     */
    public static final int always = 2131623979;
    public static final int app_description = 2131624202;
    public static final int app_icon = 2131624200;
    public static final int app_logo = 2131624041;
    public static final int app_name = 2131624201;
    public static final int app_slogan = 2131624068;
    public static final int app_slogan_name = 2131624067;
    public static final int app_version = 2131624043;
    /**
     * The atlas detail IDs share a run with unrelated names: atlas_detail_title 2131624080,
     * atlas_detail_desc 2131624081, layout_atlas_detail_page_count 2131624082,
     * atlas_detail_page_count 2131624083, empty_view 2131624084, dark_background 2131624085,
     * atlas_photo_view 2131624086 and atlas_header_image 2131624087. atlas_icon lies far off at
     * 2131624214.
     */
    public static final int atlas_detail_desc = 2131624081;
    public static final int atlas_detail_page_count = 2131624083;
    public static final int atlas_detail_title = 2131624080;
    public static final int atlas_header_image = 2131624087;
    public static final int atlas_icon = 2131624214;
    public static final int atlas_photo_view = 2131624086;
    public static final int attention_icon = 2131624298;
    public static final int back = 2131624058;
    public static final int banner = 2131624154;
    public static final int banner_fill = 2131624168;
    /**
     * beginning 2131623974, end 2131623975 and middle 2131623976 are consecutive, in the order
     * beginning, end, middle rather than the order of their positions.
     */
    public static final int beginning = 2131623974;
    public static final int bottom_banner = 2131624190;
    public static final int bottom_divider = 2131624094;
    public static final int bottom_layout = 2131624095;
    public static final int bottom_location = 2131624189;
    public static final int button = 2131624203;
    public static final int buttonPanel = 2131624014;
    public static final int button_close = 2131624071;
    public static final int button_divider = 2131624097;
    public static final int button_feedback = 2131624135;
    public static final int button_feedback_text = 2131624136;
    public static final int button_go = 2131624073;
    /**
     * five_stars_img 2131624132, button_rate 2131624133, button_rate_text 2131624134,
     * button_feedback 2131624135 and button_feedback_text 2131624136 are consecutive, so each text
     * ID happens to be one above its button's ID. That is just how these values fall, not a rule
     * to build on.
     */
    public static final int button_rate = 2131624133;
    public static final int button_rate_text = 2131624134;
    public static final int button_text = 2131624074;
    public static final int cancel_action = 2131624277;
    public static final int cancel_view = 2131624104;
    public static final int category_list_news_conent = 2131624251;
    public static final int center_banner = 2131624159;
    public static final int checkbox = 2131624016;
    public static final int choice_container = 2131624103;
    public static final int chosen_status = 2131624205;
    public static final int chronometer = 2131624282;
    public static final int clean = 2131624108;
    /**
     * clickRemove 2131623966 and flingRemove 2131623967 are followed at once by onDown,
     * onLongPress and onMove at 2131623968 to 2131623970.
     */
    public static final int clickRemove = 2131623966;
    public static final int collapseActionView = 2131623980;
    public static final int container = 2131624288;
    public static final int content = 2131624072;
    public static final int contentPanel = 2131624009;
    public static final int content_container = 2131624101;
    public static final int content_layout = 2131624093;
    public static final int cry = 2131624292;
    public static final int cry_layout = 2131624291;
    public static final int cry_text = 2131624293;
    public static final int custom = 2131624013;
    public static final int customPanel = 2131624012;
    public static final int custom_comment = 2131624063;
    public static final int dark_background = 2131624085;
    public static final int decor_content_parent = 2131624022;
    public static final int default_activity_button = 2131624001;
    public static final int default_image = 2131624244;
    public static final int delete = 2131624207;
    public static final int delete_count = 2131624210;
    public static final int delete_icon = 2131624208;
    public static final int delete_text = 2131624209;
    public static final int description = 2131624061;
    public static final int detail_content = 2131624069;
    public static final int detail_like_container = 2131624160;
    /**
     * dialog 2131623987 and dropdown 2131623988 are adjacent, and wrap_content follows at
     * 2131623989.
     */
    public static final int dialog = 2131623987;
    public static final int dialog_base_cancel = 2131624096;
    public static final int dialog_base_ok = 2131624098;
    public static final int dialog_root = 2131624099;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo form the run
     * 2131623959 to 2131623965. home itself is 2131623941, so names that look alike can be far
     * apart in value.
     */
    public static final int disableHome = 2131623959;
    public static final int dislike_icon = 2131624217;
    public static final int divider = 2131624070;
    public static final int divider1 = 2131624050;
    public static final int divider2 = 2131624052;
    public static final int divider_down = 2131624238;
    public static final int divider_top = 2131624059;
    public static final int download = 2131624129;
    public static final int drag = 2131623940;
    public static final int drag_layer = 2131624173;
    public static final int drawer_layout = 2131624056;
    public static final int dropdown = 2131623988;
    public static final int edit = 2131624206;
    public static final int edit_query = 2131624026;
    public static final int edit_text = 2131624107;
    public static final int edition = 2131624204;
    public static final int email = 2131624051;
    public static final int email_share_view = 2131624199;
    public static final int empty_view = 2131624084;
    public static final int end = 2131623975;
    public static final int end_padder = 2131624287;
    public static final int enter = 2131624139;
    public static final int expand_activities_button = 2131623999;
    public static final int expanded_menu = 2131624015;
    public static final int facebook_share_view = 2131624196;
    public static final int favorite = 2131624076;
    public static final int five_stars_img = 2131624132;
    public static final int flingRemove = 2131623967;
    public static final int float_share_button = 2131624153;
    public static final int full_screen_btn = 2131624183;
    /**
     * The funny_ IDs fall into two runs. funny_content_text through funny_download_progress take
     * 2131624121 to 2131624127. funny_root_container, funny_content_container,
     * funny_news_content_view and funny_forground take 2131624218 to 2131624221.
     */
    public static final int funny_content_container = 2131624219;
    public static final int funny_content_image = 2131624124;
    public static final int funny_content_movie = 2131624123;
    public static final int funny_content_text = 2131624121;
    public static final int funny_divider_left = 2131624226;
    public static final int funny_download_progress = 2131624127;
    public static final int funny_forground = 2131624221;
    public static final int funny_gif_icon = 2131624125;
    public static final int funny_image_container = 2131624122;
    public static final int funny_news_content_view = 2131624220;
    public static final int funny_play_icon = 2131624126;
    public static final int funny_root_container = 2131624218;
    public static final int gallery_page_count = 2131624131;
    public static final int gallery_viewpager = 2131624128;
    public static final int group_item_text = 2131624263;
    public static final int guide_description = 2131624143;
    public static final int guide_gesture = 2131624141;
    public static final int guide_hand = 2131624142;
    public static final int header_view = 2131624144;
    public static final int home = 2131623941;
    public static final int homeAsUp = 2131623960;
    /**
     * horizontal 2131623954 and vertical 2131623955 are adjacent, and listMode, normal and tabMode
     * follow directly at 2131623956 to 2131623958.
     */
    public static final int horizontal = 2131623954;
    public static final int hot_news_container = 2131624165;
    public static final int hot_news_text = 2131624169;
    public static final int icon = 2131624003;
    public static final int ifRoom = 2131623981;
    public static final int image = 2131624000;
    public static final int image_banner = 2131624075;
    public static final int images_container = 2131624228;
    public static final int img = 2131624137;
    public static final int indicator = 2131624055;
    /**
     * The three indicator_ option names are consecutive at 2131623971 to 2131623973, while
     * indicator itself is 2131624055.
     */
    public static final int indicator_anim_circle = 2131623971;
    public static final int indicator_anim_line = 2131623972;
    public static final int indicator_default = 2131623973;
    public static final int info = 2131624286;
    public static final int interactive_container = 2131624222;
    public static final int item_container = 2131624113;
    public static final int layout_atlas_detail_page_count = 2131624082;
    public static final int layout_gallery_page_count = 2131624130;
    public static final int like_container = 2131624225;
    public static final int like_count = 2131624162;
    public static final int like_count_text = 2131624227;
    public static final int like_icon = 2131624161;
    public static final int line1 = 2131624281;
    public static final int line3 = 2131624284;
    public static final int list = 2131624145;
    public static final int listMode = 2131623956;
    public static final int listview_header_hint_textview = 2131624272;
    public static final int listview_header_image = 2131624273;
    public static final int listview_header_progressbar = 2131624271;
    public static final int list_item = 2131624002;
    public static final int list_refresh_result_text = 2131624146;
    public static final int list_view = 2131624062;
    public static final int load_failed = 2131624112;
    public static final int loading = 2131624110;
    public static final int loading_bar = 2131624181;
    public static final int loading_container = 2131624109;
    public static final int loading_text = 2131624111;
    public static final int logo = 2131624275;
    public static final int logo_container = 2131624066;
    public static final int main_layout = 2131624140;
    public static final int mark_image = 2131624117;
    public static final int media_actions = 2131624279;
    public static final int menu = 2131624078;
    public static final int message = 2131624049;
    public static final int message_share_view = 2131624198;
    public static final int middle = 2131623976;
    public static final int more_list = 2131624187;
    public static final int more_list_separator_container = 2131624166;
    public static final int more_news_text = 2131624167;
    public static final int multiply = 2131623990;
    public static final int negative = 2131624119;
    public static final int never = 2131623982;
    /**
     * The video player IDs form one run: news_detail_video_view_layout 2131624178,
     * news_detail_video_view 2131624179, news_detail_image_view 2131624180, loading_bar
     * 2131624181, play_btn 2131624182, full_screen_btn 2131624183, play_time 2131624184,
     * total_time 2131624185 and seekbar 2131624186.
     */
    public static final int news_detail_image_view = 2131624180;
    public static final int news_detail_share = 2131624158;
    public static final int news_detail_video_view = 2131624179;
    public static final int news_detail_video_view_layout = 2131624178;
    public static final int news_end_line = 2131624176;
    public static final int news_image = 2131624175;
    /**
     * images_container 2131624228 is followed by news_image1 to news_image3 at 2131624229 to
     * 2131624231 and by news_images_container at 2131624232. The numbered fields are still
     * separate constants and cannot be reached by index.
     */
    public static final int news_image1 = 2131624229;
    public static final int news_image2 = 2131624230;
    public static final int news_image3 = 2131624231;
    public static final int news_image_container = 2131624213;
    public static final int news_images_container = 2131624232;
    public static final int news_summary_txt = 2131624174;
    public static final int news_title_txt = 2131624116;
    public static final int none = 2131623961;
    public static final int normal = 2131623957;
    public static final int notice_close = 2131624301;
    public static final int notice_content = 2131624300;
    public static final int notice_title = 2131624299;
    public static final int ok_share_view = 2131624195;
    public static final int onDown = 2131623968;
    public static final int onLongPress = 2131623969;
    public static final int onMove = 2131623970;
    /**
     * parentPanel 2131624005 through buttonPanel 2131624014 run as parentPanel, topPanel,
     * title_template, alertTitle, contentPanel, scrollView, textSpacerNoButtons, customPanel,
     * custom and buttonPanel. scrollView 2131624010 and scroll_view 2131624060 are different IDs,
     * so the two spellings are not interchangeable.
     */
    public static final int parentPanel = 2131624005;
    public static final int parent_layout = 2131624089;
    public static final int play_btn = 2131624182;
    public static final int play_time = 2131624184;
    public static final int pop_arrow_down_view = 2131624106;
    public static final int pop_arrow_up_view = 2131624100;
    public static final int positive = 2131624120;
    public static final int progress_bar = 2131624188;
    public static final int progress_circular = 2131623942;
    public static final int progress_horizontal = 2131623943;
    public static final int pull_to_refresh_text = 2131624289;
    public static final int radio = 2131624018;
    public static final int rank_group_container = 2131624234;
    public static final int rank_group_name = 2131624235;
    public static final int ranking_id_text = 2131624236;
    public static final int rate_guide_text = 2131624290;
    public static final int read_more_in_hot = 2131624172;
    public static final int read_more_in_hot_container = 2131624171;
    public static final int read_more_in_hot_line = 2131624170;
    public static final int reason_name = 2131624297;
    public static final int recommend_guide_close_button = 2131624149;
    public static final int recommend_guide_container = 2131624147;
    public static final int recommend_guide_text = 2131624148;
    public static final int refresh = 2131624211;
    public static final int related_container = 2131624164;
    public static final int related_text = 2131624191;
    public static final int report = 2131624152;
    public static final int root = 2131624039;
    public static final int root_container = 2131624115;
    public static final int screen = 2131623991;
    public static final int scrollView = 2131624010;
    public static final int scroll_view = 2131624060;
    /**
     * search 2131624303 is separate from both search groups. One group runs from edit_query
     * 2131624026 and search_bar 2131624027 through search_voice_btn 2131624037. The other,
     * search_root to search_text, takes 2131624247 to 2131624250.
     */
    public static final int search = 2131624303;
    public static final int search_badge = 2131624028;
    public static final int search_bar = 2131624027;
    public static final int search_button = 2131624029;
    public static final int search_close_btn = 2131624034;
    public static final int search_content = 2131624248;
    public static final int search_edit_frame = 2131624030;
    public static final int search_go_btn = 2131624036;
    public static final int search_icon = 2131624249;
    public static final int search_mag_icon = 2131624031;
    public static final int search_plate = 2131624032;
    public static final int search_root = 2131624247;
    public static final int search_src_text = 2131624033;
    public static final int search_text = 2131624250;
    public static final int search_voice_btn = 2131624037;
    public static final int seekbar = 2131624186;
    public static final int select = 2131624114;
    public static final int select_dialog_listview = 2131624038;
    public static final int server_notice = 2131624212;
    public static final int share = 2131624077;
    public static final int share_button_container = 2131624192;
    public static final int share_container = 2131624223;
    public static final int share_count_text = 2131624224;
    public static final int shortcut = 2131624017;
    public static final int showCustom = 2131623962;
    public static final int showHome = 2131623963;
    public static final int showTitle = 2131623964;
    public static final int smile = 2131624295;
    public static final int smile_layout = 2131624294;
    public static final int smile_text = 2131624296;
    public static final int split_action_bar = 2131623944;
    public static final int src_atop = 2131623992;
    public static final int src_in = 2131623993;
    public static final int src_over = 2131623994;
    public static final int status_bar_latest_event_content = 2131624278;
    public static final int submit = 2131624053;
    public static final int submit_area = 2131624035;
    public static final int submit_view = 2131624105;
    public static final int summary = 2131624155;
    public static final int summary_container = 2131624215;
    public static final int system_share_grid = 2131624302;
    public static final int tabMode = 2131623958;
    /**
     * The tag_ keys from tag_gif_icon to tag_read_process_id take the consecutive values
     * 2131623945 to 2131623952. tag_icon, despite its prefix, is 2131624233 and lies outside that
     * run.
     */
    public static final int tag_gif_icon = 2131623945;
    public static final int tag_guide_subscribe_add_more = 2131623946;
    public static final int tag_icon = 2131624233;
    public static final int tag_item_position = 2131623947;
    public static final int tag_news_type = 2131623948;
    public static final int tag_play_icon = 2131623949;
    public static final int tag_read_process_grade_type = 2131623950;
    public static final int tag_read_process_grade_value = 2131623951;
    public static final int tag_read_process_id = 2131623952;
    public static final int text = 2131624285;
    public static final int text2 = 2131624283;
    public static final int textSpacerNoButtons = 2131624011;
    public static final int text_align = 2131624138;
    public static final int text_zoom = 2131624151;
    public static final int time = 2131624274;
    public static final int time_stamp_txt = 2131624216;
    public static final int tips = 2131624118;
    public static final int title = 2131624004;
    public static final int title_and_summary_container = 2131624237;
    public static final int title_bar = 2131624057;
    public static final int title_button = 2131624091;
    public static final int title_container = 2131624239;
    public static final int title_favorite = 2131624150;
    public static final int title_image = 2131624177;
    public static final int title_template = 2131624007;
    public static final int title_view = 2131624102;
    public static final int topPanel = 2131624006;
    public static final int top_banner = 2131624156;
    public static final int top_divider = 2131624092;
    public static final int top_layout = 2131624090;
    /**
     * topic_title_bar 2131624255 through topic_source_text 2131624270 form one run.
     * group_item_text at 2131624263 sits inside it, between topic_listview and
     * topic_root_container.
     */
    public static final int topic_back = 2131624256;
    public static final int topic_divider = 2131624260;
    public static final int topic_empty_view = 2131624261;
    public static final int topic_home = 2131624259;
    public static final int topic_listview = 2131624262;
    public static final int topic_news_image = 2131624266;
    public static final int topic_news_image_container = 2131624265;
    public static final int topic_news_summary = 2131624269;
    public static final int topic_root_container = 2131624264;
    public static final int topic_share = 2131624258;
    public static final int topic_source_text = 2131624270;
    public static final int topic_summary_container = 2131624267;
    public static final int topic_summary_indicator = 2131624268;
    public static final int topic_title = 2131624257;
    public static final int topic_title_bar = 2131624255;
    public static final int total_time = 2131624185;
    public static final int twitter_share_view = 2131624197;
    public static final int up = 2131623953;
    public static final int useLogo = 2131623965;
    public static final int vertical = 2131623955;
    public static final int vertical_divider = 2131624047;
    public static final int view_pager = 2131624054;
    public static final int vk_share_view = 2131624194;
    public static final int vp_detail_content = 2131624079;
    public static final int webview = 2131624157;
    public static final int whats_new = 2131624304;
    /**
     * share_button_container 2131624192 is followed by whatsapp_share_view, vk_share_view,
     * ok_share_view, facebook_share_view, twitter_share_view, message_share_view and
     * email_share_view at 2131624193 to 2131624199. email at 2131624051 is a separate ID from
     * email_share_view.
     */
    public static final int whatsapp_share_view = 2131624193;
    public static final int withText = 2131623983;
    public static final int wrap_content = 2131623989;

    /**
     * Public no-argument constructor with an empty body. Every member is static, so there is no
     * need to create an instance, and one would hold no state.
     */
    public R$id() {
    }
}
