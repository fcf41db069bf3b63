/*
 * Holds the int identifiers of the app's integer resources, one per setting name. The fields are
 * handles to the values, not the values themselves.
 */
package com.news.matrix;

public final class R$integer {
    /**
     * The 17 values run without gaps from 2131427328 (category_grid_column) to 2131427344
     * (vk_app_id). For example, comment_edit_max_length is 2131427335, which is an identifier and
     * not a length. The number it names has to be read through Resources.getInteger.
     */
    public static final int abc_config_activityDefaultDur = 2131427332;
    public static final int abc_config_activityShortDur = 2131427333;
    public static final int abc_max_action_buttons = 2131427330;
    public static final int cancel_button_image_alpha = 2131427334;
    public static final int category_grid_column = 2131427328;
    public static final int comment_edit_max_length = 2131427335;
    public static final int default_circle_indicator_orientation = 2131427336;
    public static final int default_rect_indicator_orientation = 2131427337;
    public static final int google_play_helper_maximum_count = 2131427331;
    public static final int google_play_services_version = 2131427338;
    public static final int list_ad_first_position = 2131427339;
    public static final int list_ad_refresh_rate = 2131427340;
    public static final int news_like_dislike_toast_duration = 2131427341;
    public static final int news_list_item_normal_title_max_line = 2131427342;
    public static final int status_bar_notification_info_maxnum = 2131427343;
    public static final int subscription_grid_column = 2131427329;
    public static final int vk_app_id = 2131427344;

    public R$integer() {
    }
}
