/*
 * Swaps day-theme resource ids for night-theme ones and dims drawables, views and web pages when
 * the app theme reports night mode. Every public entry point asks isNightMode on each call, so the
 * mode itself is never cached here; a theme change takes effect on the next lookup, while colors
 * and drawables already fetched keep the values they had. resolveResId is the core step: getColor2
 * and getDrawable2 pass their ids through it, and it reads a static table that initNightResMap
 * fills on the first night-mode lookup. The alpha helpers and applyWebNightMode change the objects
 * handed to them in place.
 */
package io.topstory.news.nightmode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import com.news.matrix.sport.R;

import io.topstory.news.settings.AppSettings;

/**
 * All members are static, so callers use the class directly and share the one id table.
 */
public class NightModeUtils {

    /**
     * Day id to night id table, null until the first resolveResId call made while night mode is
     * on. If the app stays in day mode it is never built. Drawable, color and string ids share one
     * table; Android resource ids encode their type, so ids of different types do not collide as
     * keys.
     */
    private static SparseIntArray nightResMap;

    /**
     * Reads the theme from the settings singleton on every call rather than caching it. Each
     * method below therefore follows the live setting.
     */
    public static boolean isNightMode() {
        return AppSettings.getInstance().getTheme().isNightMode();
    }


    /**
     * Returns the color value, not an id: the id is first swapped for its night twin when one is
     * mapped, then looked up in the context's resources. Ids with no night entry resolve to their
     * day color.
     */
    public static int getColor2(Context context, int resId) {
        return context.getResources().getColor(resolveResId(resId));
    }


    /**
     * Same flow as getColor2, but loads a drawable. A fresh resource lookup happens on each call,
     * so the result reflects the mode at call time only.
     */
    public static Drawable getDrawable2(Context context, int resId) {
        return context.getResources().getDrawable(resolveResId(resId));
    }

    /**
     * Maps an id to the id to use in the current mode. In day mode the input comes back unchanged
     * and the table is not touched. In night mode an id with a mapped twin yields that twin, and
     * any other id, including one of an unlisted type, comes back unchanged.
     */
    public static int resolveResId(int id) {
        if (!isNightMode()) {
            return id;
        }
        // Builds the table lazily so day-mode sessions skip the cost of filling it.
        if (nightResMap == null) {
            initNightResMap();
        }
        // SparseIntArray.get returns 0 for a missing key, and 0 is never a valid Android resource
        // id, so 0 reliably means "no night twin".
        int result = nightResMap.get(id);
        if (result != 0) {
            return result;
        }
        // Falling back to the original id keeps unmapped resources usable in night mode instead of
        // failing the lookup.
        return id;
    }

    // Maps day-mode resource ids to their night-mode counterparts.
    private static void initNightResMap() {
        // The table is assigned before it is filled, so the null check in resolveResId is passed
        // as soon as this line runs. Each put replaces any earlier entry with the same key; adding
        // a day id twice keeps only the last night id given for it.
        nightResMap = new SparseIntArray();
        nightResMap.put(R.drawable.common_background, R.drawable.common_background_night);
        nightResMap.put(R.drawable.about_logo, R.drawable.about_logo_night);
        nightResMap.put(R.drawable.checkbox_drawable, R.drawable.checkbox_drawable_night);
        nightResMap.put(R.drawable.me_night_mode, R.drawable.me_night_mode_night);
        nightResMap.put(R.drawable.more_news_list, R.drawable.more_news_list_night);
        nightResMap.put(R.drawable.settings_checkbox, R.drawable.settings_checkbox_night);
        nightResMap.put(R.drawable.tag_hot, R.drawable.tag_hot_night);
        nightResMap.put(R.drawable.progress_drawable, R.drawable.progress_drawable_night);
        nightResMap.put(R.drawable.list_menu_selector, R.drawable.list_menu_selector_night);
        nightResMap.put(R.drawable.list_menu_bg,R.drawable.list_menu_bg_night);
        nightResMap.put(R.drawable.edition_choose_radio_button,R.drawable.edition_choose_radio_button_night);
        nightResMap.put(R.drawable.bg_base_dialog,R.drawable.bg_base_dialog_night);
        nightResMap.put(R.drawable.button_background,R.drawable.button_background_night);
        nightResMap.put(R.drawable.share_item_background,R.drawable.share_item_background_night);
        nightResMap.put(R.drawable.rate_guide_background,R.drawable.rate_guide_background_night);
        nightResMap.put(R.drawable.ic_cry,R.drawable.ic_cry_night);
        nightResMap.put(R.drawable.ic_smile,R.drawable.ic_smile_night);
        nightResMap.put(R.drawable.theme_button_background,R.drawable.theme_button_background_night);
        nightResMap.put(R.drawable.settings_item_indicator,R.drawable.settings_item_indicator_night);
        // Not every night twin follows the _night suffix pattern. Here, and for share_white and
        // menu_white below, the night version is a separate gray asset.
        nightResMap.put(R.drawable.back_white,R.drawable.back_gray);
        nightResMap.put(R.drawable.share_white,R.drawable.share_gray);
        nightResMap.put(R.drawable.detail_bottom_share,R.drawable.detail_bottom_share_night);
        nightResMap.put(R.drawable.detail_like_icon,R.drawable.detail_like_icon_night);
        nightResMap.put(R.drawable.menu_white,R.drawable.menu_gray);
        nightResMap.put(R.drawable.icon_list_hot_click,R.drawable.icon_list_hot_click_night);
        nightResMap.put(R.drawable.icon_list_hot_comment,R.drawable.icon_list_hot_comment_night);
        nightResMap.put(R.drawable.icon_list_hot_like,R.drawable.icon_list_hot_like_night);
        nightResMap.put(R.drawable.icon_list_hot_favorite,R.drawable.icon_list_hot_favorite_night);
        nightResMap.put(R.drawable.icon_list_hot_share,R.drawable.icon_list_hot_share_night);
        nightResMap.put(R.drawable.icon_list_hot_default,R.drawable.icon_list_hot_default_night);
        // Two different day ids may share one night id. Both the white and gray favorites icons
        // resolve to the same night drawable, so the map is many-to-one and cannot be inverted to
        // recover a day id.
        nightResMap.put(R.drawable.favorites_white,R.drawable.favorites_night);
        nightResMap.put(R.drawable.favorites_gray,R.drawable.favorites_night);
        nightResMap.put(R.drawable.edit_favorites,R.drawable.edit_favorites_night);
        nightResMap.put(R.drawable.no_favorites,R.drawable.no_favorites_night);
        nightResMap.put(R.drawable.ic_delete_favorites,R.drawable.ic_delete_favorites_night);
        nightResMap.put(R.drawable.delete_favorites_bg,R.drawable.delete_favorites_bg_night);
        nightResMap.put(R.drawable.icon_detail_unsubscribed,R.drawable.icon_detail_unsubscribed_night);
        nightResMap.put(R.drawable.five_stars,R.drawable.five_stars_night);
        nightResMap.put(R.drawable.ic_download,R.drawable.ic_download_night);
        nightResMap.put(R.drawable.negative_round_button,R.drawable.negative_round_button_night);
        nightResMap.put(R.drawable.positive_round_button,R.drawable.positive_round_button_night);
        nightResMap.put(R.drawable.ic_close,R.drawable.ic_close_night);
        nightResMap.put(R.drawable.ic_close_normal,R.drawable.ic_close_normal_night);
        nightResMap.put(R.drawable.ic_close_pressed,R.drawable.ic_close_pressed_night);
        nightResMap.put(R.drawable.ic_refresh,R.drawable.ic_refresh_night);
        nightResMap.put(R.drawable.edit_clean,R.drawable.edit_clean_night);
        nightResMap.put(R.drawable.edit_text_with_clean_button_bg,R.drawable.edit_text_with_clean_button_bg_night);
        nightResMap.put(R.drawable.ic_update_tips,R.drawable.ic_update_tips_night);
        nightResMap.put(R.drawable.news_button_orange,R.drawable.news_button_orange_night);
        nightResMap.put(R.drawable.news_button_blue,R.drawable.news_button_blue_night);
        // The night twin name is not derived from the key name here either. Every pairing comes
        // from this explicit list, never from a naming rule.
        nightResMap.put(R.drawable.ic_flow_normal,R.drawable.ic_flow_night);
        nightResMap.put(R.drawable.ic_play_big,R.drawable.ic_play_big_night);
        nightResMap.put(R.drawable.ic_play_small,R.drawable.ic_play_small_night);
        nightResMap.put(R.drawable.share_email_bg,R.drawable.share_email_night_bg);
        nightResMap.put(R.drawable.share_facebook_bg,R.drawable.share_facebook_night_bg);
        nightResMap.put(R.drawable.share_message_bg,R.drawable.share_message_night_bg);
        nightResMap.put(R.drawable.share_twitter_bg,R.drawable.share_twitter_night_bg);
        nightResMap.put(R.drawable.share_vk_bg,R.drawable.share_vk_night_bg);
        nightResMap.put(R.drawable.share_whatsapp_bg,R.drawable.share_whatsapp_night_bg);
        nightResMap.put(R.drawable.share_ok_bg,R.drawable.share_ok_night_bg);
        nightResMap.put(R.drawable.float_share_drawable,R.drawable.float_share_drawable_night);
        nightResMap.put(R.drawable.ic_close_white,R.drawable.ic_close_white_night);
        nightResMap.put(R.drawable.news_list_item_background,R.drawable.news_list_item_background_night);
        nightResMap.put(R.drawable.news_list_item_root_container_card_background,R.drawable.news_list_item_root_container_card_background_night);
        nightResMap.put(R.drawable.advert_action_corners,R.drawable.advert_action_corners_night);
        nightResMap.put(R.drawable.round_button_normal,R.drawable.round_button_normal_night);
        nightResMap.put(R.drawable.round_button,R.drawable.round_button_night);
        nightResMap.put(R.drawable.dicovery_rankings_list_item_background,R.drawable.dicovery_rankings_list_item_background_night);
        nightResMap.put(R.drawable.title_left,R.drawable.title_left_night);
        nightResMap.put(R.drawable.icon_gif,R.drawable.icon_gif_night);
        nightResMap.put(R.drawable.icon_play,R.drawable.icon_play_night);
        nightResMap.put(R.drawable.round_loading_bg,R.drawable.round_loading_bg_night);
        nightResMap.put(R.drawable.attention,R.drawable.attention_night);
        nightResMap.put(R.drawable.read_more_in_hot_drawable_right,R.drawable.read_more_in_hot_drawable_right_night);
        nightResMap.put(R.drawable.read_more_in_hot_drawable_right_ksa,R.drawable.read_more_in_hot_drawable_right_ksa_night);
        nightResMap.put(R.drawable.server_notice_close,R.drawable.server_notice_close_night);
        nightResMap.put(R.drawable.server_notice_close_rtl,R.drawable.server_notice_close_rtl_night);
        nightResMap.put(R.drawable.dislike_news_reason_text_normal,R.drawable.dislike_news_reason_text_normal_night);
        nightResMap.put(R.drawable.dislike_news_reason_text_selected,R.drawable.dislike_news_reason_text_selected_night);
        nightResMap.put(R.drawable.news_list_dislike_view_bg,R.drawable.news_list_dislike_view_bg_night);
        nightResMap.put(R.drawable.dislike_news_dialog_content_bg,R.drawable.dislike_news_dialog_content_bg_night);
        nightResMap.put(R.drawable.dislike_news_submit_button_bg,R.drawable.dislike_news_submit_button_bg_night);
        nightResMap.put(R.drawable.dislike_news_cancel_button_bg,R.drawable.dislike_news_cancel_button_bg_night);
        nightResMap.put(R.drawable.icon_pop_arrow_up,R.drawable.icon_pop_arrow_up_night);
        nightResMap.put(R.drawable.icon_pop_arrow_up_rtl,R.drawable.icon_pop_arrow_up_rtl_night);
        nightResMap.put(R.drawable.icon_pop_arrow_down,R.drawable.icon_pop_arrow_down_night);
        nightResMap.put(R.drawable.icon_pop_arrow_down_rtl,R.drawable.icon_pop_arrow_down_rtl_night);
        nightResMap.put(R.drawable.icon_list_refresh_history,R.drawable.icon_list_refresh_history_night);
        nightResMap.put(R.drawable.view_pager_indicator,R.drawable.view_pager_indicator_night);
        nightResMap.put(R.drawable.comment_edit_dialog_input_bg,R.drawable.comment_edit_dialog_input_bg_night);
        nightResMap.put(R.drawable.checkbox_on,R.drawable.checkbox_on_night);
        nightResMap.put(R.drawable.checkbox_off,R.drawable.checkbox_off_night);
        nightResMap.put(R.drawable.report_submit_button_drawable,R.drawable.report_submit_button_drawable_night);
        nightResMap.put(R.drawable.report_button_drawable,R.drawable.report_button_drawable_night);
        nightResMap.put(R.drawable.list_search_container_round_background,R.drawable.list_search_container_round_background_night);
        nightResMap.put(R.drawable.icon_list_header_search,R.drawable.icon_list_header_search_night);
        nightResMap.put(R.drawable.news_list_item_card_background,R.drawable.news_list_item_card_background_night);
        // Color entries start here and live in the same table as drawables, so getColor2 and
        // resolveResId find them through the same lookup.
        nightResMap.put(R.color.news_common_background_color,R.color.news_common_background_color_night);
        nightResMap.put(R.color.news_common_background_color2,R.color.news_common_background_color2_night);
        nightResMap.put(R.color.news_common_background_color3,R.color.news_common_background_color3_night);
        nightResMap.put(R.color.news_common_background_color4,R.color.news_common_background_color4_night);
        nightResMap.put(R.color.news_common_background_color5,R.color.news_common_background_color5_night);
        nightResMap.put(R.color.news_common_background_color6,R.color.news_common_background_color6_night);
        nightResMap.put(R.color.news_common_background_color7,R.color.news_common_background_color7_night);
        nightResMap.put(R.color.news_common_background_color8,R.color.news_common_background_color8_night);
        nightResMap.put(R.color.negative_round_button_normal_color,R.color.negative_round_button_normal_color_night);
        nightResMap.put(R.color.negative_round_button_pressed_color,R.color.negative_round_button_pressed_color_night);
        nightResMap.put(R.color.positive_round_button_pressed_color,R.color.positive_round_button_pressed_color_night);
        nightResMap.put(R.color.news_common_theme_color,R.color.news_common_theme_color_night);
        nightResMap.put(R.color.news_common_theme_color_pressed,R.color.news_common_theme_color_pressed_night);
        nightResMap.put(R.color.news_common_divider_color,R.color.news_common_divider_color_night);
        nightResMap.put(R.color.news_common_divider_color_1,R.color.news_common_divider_color_1_night);
        nightResMap.put(R.color.news_common_text_color,R.color.news_common_text_color_night);
        nightResMap.put(R.color.news_common_text_color2,R.color.news_common_text_color2_night);
        nightResMap.put(R.color.news_common_text_color3,R.color.news_common_text_color3_night);
        nightResMap.put(R.color.news_common_text_color4,R.color.news_common_text_color4_night);
        nightResMap.put(R.color.news_common_text_color5,R.color.news_common_text_color5_night);
        nightResMap.put(R.color.news_common_text_color7,R.color.news_common_text_color7_night);
        nightResMap.put(R.color.news_common_text_color8,R.color.news_common_text_color8_night);
        nightResMap.put(R.color.news_common_text_color9,R.color.news_common_text_color9_night);
        nightResMap.put(R.color.news_common_border_color,R.color.news_common_border_color_night);
        nightResMap.put(R.color.news_common_white_bg,R.color.news_common_white_bg_night);
        nightResMap.put(R.color.news_search_hint,R.color.news_search_hint_night);
        nightResMap.put(R.color.news_search_textview_color,R.color.news_search_textview_color_night);
        nightResMap.put(R.color.news_common_black,R.color.news_common_black_night);
        nightResMap.put(R.color.exit_guide_bg, R.color.exit_guide_bg_night);
        nightResMap.put(R.color.exit_guide_title, R.color.exit_guide_title_night);
        nightResMap.put(R.color.exit_guide_description, R.color.exit_guide_description_night);
        nightResMap.put(R.color.news_tab_background_color, R.color.news_tab_background_color_night);
        nightResMap.put(R.color.news_list_default_image_background_color, R.color.news_list_default_image_background_color_night);
        nightResMap.put(R.color.news_refresh_result_text_color, R.color.news_refresh_result_text_color_night);
        nightResMap.put(R.color.news_toolbar_title_text_color, R.color.news_toolbar_title_text_color_night);
        nightResMap.put(R.color.news_about_contact_text_color, R.color.news_about_contact_text_color_night);
        nightResMap.put(R.color.news_detail_more_text_color, R.color.news_detail_more_text_color_night);
        nightResMap.put(R.color.delete_favorites_text_color, R.color.delete_favorites_text_color_night);
        nightResMap.put(R.color.subscription_add_source_text_color, R.color.subscription_add_source_text_color_night);
        nightResMap.put(R.color.googleplay_rate_helper_background_color, R.color.googleplay_rate_helper_background_color_night);
        nightResMap.put(R.color.border_line, R.color.border_line_night);
        nightResMap.put(R.color.common_item_color_in_detail, R.color.common_item_color_in_detail_night);
        nightResMap.put(R.color.subscribe_scale_logo_foreground, R.color.subscribe_scale_logo_foreground_night);
        nightResMap.put(R.color.subscribe_news_list_header_item_background, R.color.subscribe_news_list_header_item_background_night);
        nightResMap.put(R.color.subscribe_update_count_color, R.color.subscribe_update_count_color_night);
        nightResMap.put(R.color.news_like_dislike_count_text_color_select, R.color.news_like_dislike_count_text_color_select_night);
        nightResMap.put(R.color.tab_atlas_image_background_color, R.color.tab_atlas_image_background_color_night);
        nightResMap.put(R.color.recommend_guide_bg_color, R.color.recommend_guide_bg_color_night);
        nightResMap.put(R.color.subscribe_download_border_line, R.color.subscribe_download_border_line_night);
        nightResMap.put(R.color.subscribe_item_add_bg_color, R.color.subscribe_item_add_bg_color_night);
        nightResMap.put(R.color.subscribe_item_drag_bg_color, R.color.subscribe_item_drag_bg_color_night);
        nightResMap.put(R.color.mainbar_background_color, R.color.mainbar_background_color_night);

        nightResMap.put(R.color.news_common_tab_name_select_color, R.color.news_common_tab_name_select_color_night);
        nightResMap.put(R.color.news_reply_bg, R.color.news_reply_bg_night);
        nightResMap.put(R.color.subscription_add_item_background_0, R.color.subscription_add_item_background_0_night);
        nightResMap.put(R.color.subscription_add_item_background_1, R.color.subscription_add_item_background_1_night);
        nightResMap.put(R.color.subscription_add_item_background_2, R.color.subscription_add_item_background_2_night);
        nightResMap.put(R.color.subscription_add_item_background_3, R.color.subscription_add_item_background_3_night);
        nightResMap.put(R.color.subscription_add_item_background_4, R.color.subscription_add_item_background_4_night);
        nightResMap.put(R.color.search_text_color_normal, R.color.search_text_color_normal_night);
        nightResMap.put(R.color.subscription_title_text_color, R.color.subscription_title_text_color_night);
        nightResMap.put(R.color.common_theme_color_pressed, R.color.common_theme_color_pressed_night);
        nightResMap.put(R.color.common_theme_color_focused, R.color.common_theme_color_focused_night);
        nightResMap.put(R.color.news_common_black_text_color1, R.color.news_common_black_text_color1_night);
        nightResMap.put(R.color.news_common_black_text_color2, R.color.news_common_black_text_color2_night);
        nightResMap.put(R.color.news_common_white_text_color1, R.color.news_common_white_text_color1_night);
        nightResMap.put(R.color.news_common_white_text_color2, R.color.news_common_white_text_color2_night);
        nightResMap.put(R.color.news_edit_category_divider_color, R.color.news_edit_category_divider_color_night);
        nightResMap.put(R.color.news_orange_color, R.color.news_orange_color_night);
        nightResMap.put(R.color.news_detail_more_news_textcolor_red, R.color.news_detail_more_news_textcolor_red_night);
        nightResMap.put(R.color.exit_guide_normal_round_botton_stroke, R.color.exit_guide_normal_round_botton_stroke_night);
        nightResMap.put(R.color.news_blue_color, R.color.news_blue_color_night);
        nightResMap.put(R.color.news_green_color, R.color.news_green_color_night);
        nightResMap.put(R.color.loading_circle1, R.color.loading_circle1_night);
        nightResMap.put(R.color.loading_circle2, R.color.loading_circle2_night);
        nightResMap.put(R.color.loading_circle3, R.color.loading_circle3_night);
        nightResMap.put(R.color.loading_circle4, R.color.loading_circle4_night);
        nightResMap.put(R.color.loading_circle5, R.color.loading_circle5_night);
        nightResMap.put(R.color.loading_circle_text_color, R.color.loading_circle_text_color_night);
        nightResMap.put(R.color.refresh_circle_0, R.color.refresh_circle_0_night);
        nightResMap.put(R.color.refresh_circle_1, R.color.refresh_circle_1_night);
        nightResMap.put(R.color.exit_guide_img_bg, R.color.exit_guide_img_bg_night);
        nightResMap.put(R.color.advert_action_color, R.color.advert_action_color_night);
        nightResMap.put(R.color.common_theme_color_tips, R.color.common_theme_color_tips_night);
        nightResMap.put(R.color.news_common_black_text_color3, R.color.news_common_black_text_color3_night);
        nightResMap.put(R.color.news_common_black_text_color4, R.color.news_common_black_text_color4_night);
        nightResMap.put(R.color.discovery_item_background_color, R.color.discovery_item_background_color_night);
        nightResMap.put(R.color.discovery_rankings_divider, R.color.discovery_rankings_divider_night);
        nightResMap.put(R.color.indicator_white_color, R.color.indicator_white_color_night);
        nightResMap.put(R.color.default_rect_indicator_fill_color, R.color.default_rect_indicator_fill_color_night);
        nightResMap.put(R.color.default_rect_indicator_page_color, R.color.default_rect_indicator_page_color_night);
        nightResMap.put(R.color.server_notice_title_color, R.color.server_notice_title_color_night);
        nightResMap.put(R.color.server_notice_content_color, R.color.server_notice_content_color_night);
        nightResMap.put(R.color.server_notice_link_color, R.color.server_notice_link_color_night);
        nightResMap.put(R.color.server_notice_bg_color, R.color.server_notice_bg_color_night);
        nightResMap.put(R.color.inc_subscribed_dialog_title_color, R.color.inc_subscribed_dialog_title_color_night);
        nightResMap.put(R.color.inc_subscribed_dialog_tips_color, R.color.inc_subscribed_dialog_tips_color_night);
        nightResMap.put(R.color.inc_subscribed_dialog_cancel_color, R.color.inc_subscribed_dialog_cancel_color_night);
        nightResMap.put(R.color.discovery_ranking_choose_red, R.color.discovery_ranking_choose_red_night);
        nightResMap.put(R.color.discovery_ranking_choose_red_disable, R.color.discovery_ranking_choose_red_disable_night);
        nightResMap.put(R.color.refresh_hint_text_color, R.color.refresh_hint_text_color_night);
        nightResMap.put(R.color.refresh_hint_refresh_color, R.color.refresh_hint_refresh_color_night);
        nightResMap.put(R.color.dislike_news_reason_text_color, R.color.dislike_news_reason_text_color_night);
        nightResMap.put(R.color.dislike_news_reason_text_selected_color, R.color.dislike_news_reason_text_selected_color_night);
        nightResMap.put(R.color.dislike_news_dialog_submit_text_color, R.color.dislike_news_dialog_submit_text_color_night);
        nightResMap.put(R.color.dislike_news_cancel_button_text_color, R.color.dislike_news_cancel_button_text_color_night);
        nightResMap.put(R.color.subscription_guide_tips_text_color, R.color.subscription_guide_tips_text_color_night);
        nightResMap.put(R.color.comment_bar_edit_text_color, R.color.comment_bar_edit_text_color_night);
        nightResMap.put(R.color.comment_edit_dialog_bg, R.color.comment_edit_dialog_bg_night);
        nightResMap.put(R.color.comment_edit_dialog_tips_text_color, R.color.comment_edit_dialog_tips_text_color_night);
        nightResMap.put(R.color.comment_edit_dialog_input_text_color, R.color.comment_edit_dialog_input_text_color_night);
        nightResMap.put(R.color.title_left, R.color.title_left_night);
        nightResMap.put(R.color.news_topic_source_text_background_normal, R.color.news_topic_source_text_background_normal_night);
        nightResMap.put(R.color.news_topic_source_text_background_day, R.color.news_topic_source_text_background_day_night);
        nightResMap.put(R.color.news_list_source_item_background, R.color.news_list_source_item_background_night);
        nightResMap.put(R.color.news_topic_summary_indicator_color, R.color.news_topic_summary_indicator_color_night);
        nightResMap.put(R.color.news_list_search_background, R.color.news_list_search_background_night);
        nightResMap.put(R.color.report_submit_normal_text_color, R.color.report_submit_normal_text_color_night);
        nightResMap.put(R.color.report_submit_disable_text_color, R.color.report_submit_disable_text_color_night);
        nightResMap.put(R.color.report_title_color, R.color.report_title_color_night);
        nightResMap.put(R.color.report_background, R.color.report_background_night);
        nightResMap.put(R.color.me_fragment_divider_bg, R.color.me_fragment_divider_bg_night);
        nightResMap.put(R.color.category_title_text_color, R.color.category_title_text_color_night);
        nightResMap.put(R.color.category_tips_text_color, R.color.category_tips_text_color_night);

        nightResMap.put(R.color.choose_city_news_tab_bg, R.color.choose_city_news_tab_bg_night);
        nightResMap.put(R.color.city_news_tab_list_divider_bg, R.color.city_news_tab_list_divider_bg_night);
        nightResMap.put(R.color.city_news_tab_divider_item_bg, R.color.city_news_tab_divider_item_bg_night);
        nightResMap.put(R.color.current_city_news_tab_item_bg, R.color.current_city_news_tab_item_bg_night);

        // A string id is mapped as well. Only resolveResId can use it, because getColor2 and
        // getDrawable2 load colors and drawables. In night mode a caller resolving this id gets
        // the day-mode label text instead.
        nightResMap.put(R.string.menu_night_mode, R.string.menu_day_mode);

    }

    /**
     * Sets drawable opacity on the 0 to 255 scale and returns the same object so the call can be
     * chained. 138 of 255 is about 0.54 (138 / 255 ≈ 0.541), the same dimming that applyViewAlpha
     * applies to views. A null drawable is returned as null with nothing changed.
     */
    public static final Drawable applyDrawableAlpha(Drawable drawable) {
        if (drawable != null) {
            if (isNightMode()) {
                // setAlpha changes the drawable object itself. Drawables loaded from the same
                // resource may share constant state unless mutate() was called, so other users of
                // that image can be affected.
                drawable.setAlpha(138);
            } else {
                // Day mode restores full opacity. Without this branch, a drawable dimmed earlier
                // would stay dim after switching back to day mode.
                drawable.setAlpha(255);
            }
        }
        return drawable;
    }

    /**
     * View counterpart of applyDrawableAlpha. It uses the 0.0 to 1.0 float scale, where 0.54f is
     * 54% opaque, and returns the same view for chaining. A null view passes through untouched.
     */
    public static final View applyViewAlpha(View view) {
        if (view != null) {
            if (isNightMode()) {
                view.setAlpha(0.54f);
            } else {
                // Resetting to 1 matters when a view is reused after a theme change, because the
                // alpha set in night mode would otherwise remain.
                view.setAlpha(1);
            }
        }
        return view;
    }

    /**
     * Does nothing in day mode or for a null web view; it never removes night styling already
     * applied to a page. It is meant to be called after a page has a DOM, since the script reads
     * the html and head elements.
     */
    public static void applyWebNightMode(WebView webview){
        if (webview != null && isNightMode()) {
            // The script first checks for a page-provided hook function; if one exists it is
            // called with true and the script stops there. Otherwise it exits if a style element
            // with its fixed id is already present, which makes repeated calls harmless. Failing
            // that, it tags the html element with a night-mode attribute and inserts a stylesheet
            // link to a local asset CSS file into the head, placed before the title element.
            String js = "javascript:(function (){if(window.dolphin_enable_night_mode) {window.dolphin_enable_night_mode(true); return;};if(document.getElementById('dolphin_night_mode_style'))return;document.getElementsByTagName('html')[0].setAttribute('mode','nightmode');css=document.createElement('link');css.id='dolphin_night_mode_style';css.rel='stylesheet';css.href='file:///android_asset/template/css/common.css';document.getElementsByTagName('head')[0].insertBefore(css, document.getElementsByTagName('head')[0].getElementsByTagName('title')[0]);})();";
            // Loading a javascript: URL runs the script in the current page rather than navigating
            // away from it.
            webview.loadUrl(js);
        }
    }
}
