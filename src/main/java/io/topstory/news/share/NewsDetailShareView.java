/*
 * Shows a fixed row of share buttons under a news detail, and a string-array resource decides
 * which of them appear. Each button in the layout carries a tag naming its platform. Tags found in
 * the icon map are shown or hidden according to that array, and the visible ones get a night-mode
 * background and this view as their click listener. A click resolves the tag to a platform and
 * shares the news given to setNews, or shows a toast saying the app is missing.
 */
package io.topstory.news.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorsania.util.UIUtil;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.subscription.data.BaseSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 详情页分享表
 */
public class NewsDetailShareView extends FrameLayout implements View.OnClickListener {

    private News news;
    private BaseSource source;
    /**
     * Both selects which tags bindShareButton manages and supplies their backgrounds. A tag absent
     * from this map is left as the layout defines it.
     */
    private static HashMap<String, Integer> shareIconByName;
    static {
        shareIconByName = new HashMap<>();
        shareIconByName.put("facebook", R.drawable.share_facebook_bg);
        shareIconByName.put("vk", R.drawable.share_vk_bg);
        shareIconByName.put("twitter", R.drawable.share_twitter_bg);
        shareIconByName.put("message", R.drawable.share_message_bg);
        shareIconByName.put("email", R.drawable.share_email_bg);
        shareIconByName.put("whatsapp", R.drawable.share_whatsapp_bg);
        shareIconByName.put("ok", R.drawable.share_ok_bg);
    }

    public NewsDetailShareView(Context context) {
        this(context, null);
    }

    public NewsDetailShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShareButtons();
    }

    private void initShareButtons() {
        inflate(getContext(), R.layout.news_detail_share_view, this);
        List<String> buttonTags = Arrays.asList(getContext().getResources().getStringArray(R.array.news_detail_share_view_list));
        // With an empty array nothing is bound, so every button keeps its layout visibility and
        // gets no click listener.
        if(buttonTags.size() > 0){
            String last = buttonTags.get(buttonTags.size() - 1);
            LinearLayout shareButtonContainer = (LinearLayout)findViewById(R.id.share_button_container);
            for (int i = 0; i < shareButtonContainer.getChildCount(); i++) {
                View button = shareButtonContainer.getChildAt(i);
                // Only tagged ImageView children are handled, and other children keep their layout
                // settings.
                if (button instanceof ImageView && button.getTag() != null) {
                    bindShareButton(button, buttonTags);
                    if (!"email".equals(last) && last.equals((String) button.getTag())) { // the last listed button takes the email button's layout params
                        // Requires the layout to contain the email button's id, since its layout
                        // params are read from that view.
                        button.setLayoutParams(findViewById(R.id.email_share_view).getLayoutParams());
                    }
                }
            }
        }
    }

    private void bindShareButton(View shareButton, List<String> buttonTags) {
        String shareName = (String)shareButton.getTag();
        // Tags outside the map are skipped: they keep their layout visibility and get no listener.
        if (shareIconByName.containsKey(shareName)) {
            if (buttonTags.contains(shareName)) {
                shareButton.setVisibility(View.VISIBLE);
                UIUtil.setBackgroundCompat(shareButton, NightModeUtils.getDrawable2(getContext(), shareIconByName.get(shareName)));
                shareButton.setOnClickListener(this);
            }else{
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setSource(BaseSource source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // setNews must be called first, and until then clicks are ignored.
        if (tag == null || news == null) {
            return;
        }
        Context context = getContext();
        // The installed-app query runs on every click. A null result, from an app that is not
        // installed or a tag with no known package, leads to the toast.
        SharePlatform platform = SharePlatforms.getPlatform(context, (String) tag);
        if (platform != null) {
            // The share data is rebuilt on each click. No ShareDialog is involved here, so the
            // shortening flag is never acted on and the long url is sent.
            platform.performShare(getContext(), SharePlatforms.createShareDataFor(context, news));
            AnalyticsTracker.trackShare("bottom_choose", platform.getLabel());
        } else {
            UIUtil.showToastSafely(Toast.makeText(context, R.string.share_not_install_app, Toast.LENGTH_SHORT));
        }
    }
}
