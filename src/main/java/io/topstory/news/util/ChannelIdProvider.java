package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the install channel id that the install referrer gives, in the default preferences.
 * Before any referrer arrives the channel is "default".
 */
public class ChannelIdProvider {

    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String DEFAULT_CHANNEL_ID = "default";

    /**
     * The instance holds no state; every read and write goes to the default preferences.
     */
    private static ChannelIdProvider instance = new ChannelIdProvider();

    public static ChannelIdProvider getInstance() {
        return instance;
    }

    private ChannelIdProvider() {
    }

    public String getChannel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_CHANNEL_ID, DEFAULT_CHANNEL_ID);
    }

    public void setChannelId(Context context, String channelId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_CHANNEL_ID, channelId).commit();
    }
}
