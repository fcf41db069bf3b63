/*
 * Lists the app's layout resource identifiers as int constants, one per layout name, for use where
 * Android takes a layout ID, such as setContentView or LayoutInflater.inflate. These 110 values
 * rise by exactly one in the same alphabetical order as the field names, from
 * abc_action_bar_title_item at 2130903040 to update_dialog at 2130903149. Callers should name the
 * field rather than its number, because as compile-time constants the values are copied into each
 * class that reads them.
 */
package com.news.matrix;

/**
 * Consists only of constants. Every field is static and final, so reading one needs no instance
 * and nothing here changes at run time.
 */
public final class R$layout {
    /**
     * The 25 abc_ layouts take 2130903040 to 2130903064. The first layout with another prefix,
     * activity_about, follows at 2130903065.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * activity_about through activity_web_page are seven consecutive IDs, 2130903065 to
     * 2130903071.
     */
    public static final int activity_about = 2130903065;
    public static final int activity_bug_report = 2130903066;
    public static final int activity_guide = 2130903067;
    public static final int activity_main = 2130903068;
    public static final int activity_report = 2130903069;
    public static final int activity_start = 2130903070;
    public static final int activity_web_page = 2130903071;
    public static final int ad_app_view = 2130903072;
    public static final int atlas_detail_ad = 2130903073;
    public static final int atlas_news_detail = 2130903074;
    public static final int atlas_news_item = 2130903075;
    public static final int atlas_related_news_item = 2130903076;
    public static final int detail_admob_advert_banner_view = 2130903077;
    public static final int dialog_base = 2130903078;
    public static final int dislike_news_dialog = 2130903079;
    public static final int edit_text_with_clean_button = 2130903080;
    public static final int empty_view = 2130903081;
    public static final int favorites_item = 2130903082;
    public static final int favorites_news_item_view_funny = 2130903083;
    public static final int flow_reminded_dialog = 2130903084;
    public static final int funny_news_content = 2130903085;
    public static final int gallery_activity = 2130903086;
    public static final int google_play_rate_helper = 2130903087;
    public static final int guide_layout = 2130903088;
    public static final int guide_main_home_slide_view = 2130903089;
    public static final int guide_news_detail_slide_view = 2130903090;
    public static final int list_menu_item = 2130903091;
    public static final int news_content = 2130903092;
    public static final int news_detail = 2130903093;
    public static final int news_detail_bottom_banner = 2130903094;
    public static final int news_detail_header_view = 2130903095;
    public static final int news_detail_hot_news_view = 2130903096;
    public static final int news_detail_list_item_normal = 2130903097;
    public static final int news_detail_list_item_text_only = 2130903098;
    public static final int news_detail_page_content = 2130903099;
    public static final int news_detail_related_news_view = 2130903100;
    public static final int news_detail_share_view = 2130903101;
    public static final int news_detail_top_banner = 2130903102;
    public static final int news_edition_item = 2130903103;
    public static final int news_favorites = 2130903104;
    public static final int news_list_content = 2130903105;
    /**
     * The ten news_list_item_ layouts span 2130903106 (big_thumb) to 2130903115 (video). Code that
     * picks one per item type must use these fields, because their numeric order only mirrors the
     * names.
     */
    public static final int news_list_item_big_thumb = 2130903106;
    public static final int news_list_item_big_video = 2130903107;
    public static final int news_list_item_funny = 2130903108;
    public static final int news_list_item_mult = 2130903109;
    public static final int news_list_item_normal = 2130903110;
    public static final int news_list_item_ranking = 2130903111;
    public static final int news_list_item_refresh_hint = 2130903112;
    public static final int news_list_item_tab_advert = 2130903113;
    public static final int news_list_item_text_only = 2130903114;
    public static final int news_list_item_video = 2130903115;
    public static final int news_search_view_layout = 2130903116;
    public static final int news_settings = 2130903117;
    public static final int news_single_category_activity_view = 2130903118;
    public static final int news_topic_activity_layout = 2130903119;
    public static final int news_topic_group_item_view = 2130903120;
    public static final int news_topic_item_view = 2130903121;
    public static final int newsview_footer = 2130903122;
    public static final int newsview_header = 2130903123;
    /**
     * notification_big_content through notification_template_part_time are ten consecutive IDs,
     * 2130903124 to 2130903133.
     */
    public static final int notification_big_content = 2130903124;
    public static final int notification_content = 2130903125;
    public static final int notification_media_action = 2130903126;
    public static final int notification_media_cancel_action = 2130903127;
    public static final int notification_template_big_media = 2130903128;
    public static final int notification_template_big_media_narrow = 2130903129;
    public static final int notification_template_lines = 2130903130;
    public static final int notification_template_media = 2130903131;
    public static final int notification_template_part_chronometer = 2130903132;
    public static final int notification_template_part_time = 2130903133;
    /**
     * The four preference_ layouts take 2130903134 to 2130903137.
     */
    public static final int preference_arrow = 2130903134;
    public static final int preference_checkbox = 2130903135;
    public static final int preference_list = 2130903136;
    public static final int preference_multi_lines_checkbox = 2130903137;
    public static final int pull_to_refresh_header = 2130903138;
    public static final int rate_guide = 2130903139;
    public static final int report_reason_item = 2130903140;
    /**
     * The three select_dialog_ layouts take 2130903141 to 2130903143.
     */
    public static final int select_dialog_item_material = 2130903141;
    public static final int select_dialog_multichoice_material = 2130903142;
    public static final int select_dialog_singlechoice_material = 2130903143;
    public static final int server_notice_view = 2130903144;
    public static final int share_dialog = 2130903145;
    public static final int share_grid_item = 2130903146;
    public static final int support_simple_spinner_dropdown_item = 2130903147;
    public static final int ui_title_layout = 2130903148;
    public static final int update_dialog = 2130903149;

    /**
     * Empty public constructor. All members are static, so an instance carries nothing.
     */
    public R$layout() {
    }
}
