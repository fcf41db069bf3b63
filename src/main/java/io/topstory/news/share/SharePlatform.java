/*
 * Base for share targets. It holds a key, a label and an icon, and stores a per-key usage count
 * and last-use time in the "share" preferences file so UsageComparator can rank platforms.
 * performShare reports the share, updates both statistics, then hands off to the subclass share.
 * Equality and hash use only the unique name.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.lorsania.util.EditorApplier;
import com.lorsania.util.StringUtil;

import io.topstory.news.useraction.UserActionUploader;
import io.topstory.news.util.NewsUtil;

import java.util.Comparator;

/**
 * App共享平台的基类，这是个自动排序的类。用户分享越多的平台会排在越前面
 */
public abstract class SharePlatform {

    /**
     * 首选的分享应用
     */
    public static final String[] PREFERRED_PACKAGES = {
            "com.whatsapp",
            "com.vkontakte.android",
            "com.google.android.apps.inbox",
            "com.viber.voip",
            "ru.ok.android",
            "com.facebook.katana",
            "com.twitter.android",
    };

    /**
     * 默认分享应用
     */
    public static final String[] DEFAULT_SHARE_PACKAGES = {
            "com.twitter.android",
            "com.whatsapp",
            "com.facebook.katana",
            "com.android.email",
            "com.android.mms",
            "com.vkontakte.android",
    };

    /**
     * 备选的分享应用
     */
    public static final String[] FALLBACK_SHARE_PACKAGES = {
            "com.facebook.katana",
            "com.whatsapp",
            "com.twitter.android",
            "com.android.mms",
            "com.android.email",
    };

    public static final String[] WECHAT_AND_MAIL_PACKAGES = {
            "com.tencent.mm",
            "com.android.mms",
            "com.android.email",
            "com.twitter.android",
            "com.facebook.katana",
            "com.google.android.apps.plus",
    };

    /**
     * Preference keys are formed with no separator, e.g. key "pkg" gives "usage_countpkg" and
     * "last_usage_timepkg". It must be non-null, or concat throws in the constructor.
     */
    private String uniqueName;
    private String label;
    private Drawable icon;
    private int usageCount;
    private long lastUsageTime;

    private SharedPreferences preferences;

    protected SharePlatform(Context context, String uniqueName, String label, Drawable icon) {
        this.uniqueName = uniqueName;
        this.label = label;
        this.icon = icon;
        // Stored values are read once here, so an instance created before a later share keeps the
        // older counts.
        preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        usageCount = preferences.getInt("usage_count".concat(uniqueName), 0);
        lastUsageTime = preferences.getLong("last_usage_time".concat(uniqueName), 0);
    }

    /**
     * 应用唯一标识
     */
    public String getUniqueName() {
        return uniqueName;
    }

    /**
     * 应用显示名称
     */
    public String getLabel() {
        return label;
    }

    /**
     * 应用的logo图标
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 分享次数
     */
    public int getUsageCount() {
        return usageCount;
    }

    /**
     * 本地记录分享次数
     */
    public void incrementUsageCount() {
        usageCount++;
        EditorApplier.getInstance().apply(preferences.edit().putInt("usage_count".concat(uniqueName), usageCount));
    }

    /**
     * 最后一次分享时间
     */
    public long getLastUsageTime() {
        return lastUsageTime;
    }

    /**
     * 本地记录最后一次分享时间
     */
    public void saveLastUsageTime() {
        // Writes the current time to preferences only. The field stays at the value loaded at
        // construction, so getLastUsageTime on this instance is unchanged.
        EditorApplier.getInstance().apply(preferences.edit().putLong("last_usage_time".concat(uniqueName), System.currentTimeMillis()));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: result is 31 * 1 + uniqueName.hashCode(), or 31 for a null name, which keeps it
        // consistent with equals.
        result = prime * result + ((uniqueName == null) ? 0 : uniqueName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SharePlatform)) {
            return false;
        }
        SharePlatform another = (SharePlatform) other;
        return StringUtil.isEqual(uniqueName, another.getUniqueName());
    }

    /**
     * Share with specified platform.
     *
     * @param context where this is called
     * @param data    share data to share
     */
    public final void performShare(Context context, ShareData data) {
        // Reporting and both counters run before the subclass share, so they have already advanced
        // if share throws.
        reportShare(data);
        incrementUsageCount();
        saveLastUsageTime();
        share(context, data);
    }

    private void reportShare(ShareData shareData) {
        // With null data the report is skipped, but performShare still counts the share and passes
        // null on to share.
        if (shareData != null) {
            // Only urls from which a positive detail id can be parsed are reported. The long url is
            // read, since the short url that may replace it carries no id.
            long newsId = NewsUtil.parseDetailId(shareData.getLongUrl());
            // Ids of zero or below are not uploaded.
            if (newsId > 0) {
                UserActionUploader.uploadShare(newsId, getLabel(), new PlatformReportCallback(this));
            }
        }
    }

    /**
     * Returns a new comparator that orders the most-used platforms first.
     */
    public static Comparator<SharePlatform> getUsageComparator(boolean desc) {
        return new UsageComparator();
    }

    @Override
    public String toString() {
        return "SharePlatform [UniqueName=" + uniqueName + ", UsageCount=" + usageCount + "]";
    }

    /**
     * 子类的分享实现
     *
     * @param context 上下文
     * @param data    分享数据
     */
    protected abstract void share(Context context, ShareData data);

}
