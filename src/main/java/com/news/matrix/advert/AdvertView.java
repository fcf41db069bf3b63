/*
 * List row that renders one native ad from Facebook, myTarget or a Google custom template, chosen
 * by the runtime class of the AdvertNews ad object. bind fills the images, title and
 * call-to-action and hooks up click handling the way each SDK expects, then applyTheme recolours
 * the row for night mode. refresh, reached through onShow, applies the current text size and
 * heights each time the row is shown. Both image views report bitmap loads to AdvertManager's
 * shared listener, which clears the placeholder background.
 */
package com.news.matrix.advert;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.UIUtil;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.sport.R;

import io.topstory.news.Refreshable;
import io.topstory.news.TextZoomSettings;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.FontStyle;
import io.topstory.news.util.NewsUtil;

import ru.pelraro.android.mytarget.nativeads.NativePromoAd;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;

public class AdvertView extends LinearLayout implements Refreshable {
    private ViewGroup contentContainer;
    private AdvertImageView imageView;
    private AdvertImageView iconView;
    private TextView titleText;
    private TextView actionText;
    private TextView markText;
    private View rootContainer;
    private View titleContainer;
    private ImageView dislikeIcon;

    public AdvertView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates into this view itself, so the findViewById calls below search the row's own
        // children; dislikeIcon is the only one later code checks for null.
        inflate(context, R.layout.news_list_item_tab_advert, this);

        rootContainer = findViewById(R.id.root_container);
        contentContainer = (ViewGroup) findViewById(R.id.advert_content_image_container);
        imageView = (AdvertImageView) findViewById(R.id.advert_content_image);
        iconView = (AdvertImageView) findViewById(R.id.advert_content_icon);
        titleText = (TextView) findViewById(R.id.advert_title_text);
        actionText = (TextView) findViewById(R.id.advert_action);
        markText = (TextView) findViewById(R.id.advert_mark);
        dislikeIcon = (ImageView)findViewById(R.id.dislike_icon);
        titleContainer = findViewById(R.id.title_container);

        NewsUtil.applyFont(context, titleText, FontStyle.ROBOTO_MEDIUM);

        // Both image views share AdvertManager's listener, which applies night-mode alpha and
        // clears the placeholder once a bitmap arrives.
        imageView.setListener(AdvertManager.getInstance().getImageListener());
        iconView.setListener(AdvertManager.getInstance().getImageListener());
    }

    /**
     * applyTheme runs after bindAd, so its alpha adjustment reaches the drawables that bindAd set
     * directly.
     */
    public void bind(AdvertNews news, boolean inOfflineMode) {
        bindAd(news, inOfflineMode);
        applyTheme();
    }

    /**
     * At most one branch runs, chosen by the ad's class. An ad of any other class leaves the row's
     * previous texts and images in place and only resets the placeholder background.
     */
    private void bindAd(AdvertNews news, boolean inOfflineMode) {
        if (news.getAd() instanceof NativeAd) {
            NativeAd ad = (NativeAd) news.getAd();
            NativeAd.Image coverImage = ad.getAdCoverImage();
            NativeAd.downloadAndDisplayImage(coverImage, imageView);
            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);
            // In offline mode the image height stays as laid out; otherwise the view's height
            // follows the cover's aspect ratio.
            if (!inOfflineMode) {
                int width = coverImage.getWidth();
                // Height over width: a 1200x628 cover gives 628/1200 ≈ 0.523. A zero width falls
                // back to the fixed 0.522 instead of dividing by zero.
                float ratio = width != 0 ? ((float) coverImage.getHeight()) / width : 0.522f;
                NewsUtil.setViewWidthRatio(getContext(), imageView, ratio);
            }

            titleText.setText(ad.getAdTitle());
            actionText.setText(ad.getAdCallToAction());
            // Hands the whole row to the Facebook ad for interaction handling.
            ad.registerViewForInteraction(this);
        } else if (news.getAd() instanceof NativePromoAd) {
            NativePromoAd ad = (NativePromoAd) news.getAd();
            NativePromoBanner banner = ad.getBanner();
            // The myTarget ad loads both images into the AdvertImageViews itself.
            ad.loadImageToView(imageView);
            ad.loadIconToView(iconView);
            if (!inOfflineMode) {
                int width = banner.getImage().getWidth();
                float ratio = width != 0 ? ((float) banner.getImage().getHeight()) / width : 0.522f;
                NewsUtil.setViewWidthRatio(getContext(), imageView, ratio);
            }

            titleText.setText(banner.getTitle());
            actionText.setText(banner.getCtaText());
            ad.registerView(this);
        } else if (news.getAd() instanceof NativeCustomTemplateAd) {
            NativeCustomTemplateAd ad = (NativeCustomTemplateAd) news.getAd();
            // Assets are fetched by name, so appIcon, appTitle, actionText and cover must match
            // the custom template's fields.
            iconView.setImageDrawable(ad.getImage("appIcon").getDrawable());
            titleText.setText(ad.getText("appTitle"));
            actionText.setText(ad.getText("actionText"));
            Drawable cover = ad.getImage("cover").getDrawable();
            if (!inOfflineMode) {
                int width = cover.getIntrinsicWidth();
                float ratio = width != 0 ? ((float) cover.getIntrinsicHeight()) / width : 0.522f;
                NewsUtil.setViewWidthRatio(getContext(), imageView, ratio);
            }

            // setImageDrawable does not fire AdvertImageView's listener. For this ad kind the
            // listener therefore never clears the placeholder background, and the night-mode alpha
            // comes only from applyTheme.
            imageView.setImageDrawable(ad.getImage("cover").getDrawable());

            // The impression is recorded on every bind, and clicks on the row go through
            // AdClickListener to the ad's performClick.
            ad.recordImpression();
            setOnClickListener(new AdClickListener(this, ad));
        }

        // Resets the placeholder behind the images to the themed default on every bind; the image
        // listener clears it when a bitmap loads.
        View defaultImage = findViewById(R.id.default_image);
        UIUtil.setBackgroundCompat(defaultImage, NightModeUtils.getDrawable2(getContext(), R.drawable.image_default));
    }

    /**
     * Reads every colour and drawable through NightModeUtils, so calling it again after a
     * night-mode switch recolours the row.
     */
    public void applyTheme() {
        Context context = getContext();
        UIUtil.setBackgroundCompat(this, NightModeUtils.getDrawable2(context, R.drawable.news_list_item_background));
        int bg = NightModeUtils.getColor2(context, R.color.news_list_default_image_background_color);
        iconView.setBackgroundColor(bg);
        contentContainer.setBackgroundColor(bg);

        // Alpha reaches only the drawables present now; DefaultImageListener applies it to bitmaps
        // that arrive later.
        NightModeUtils.applyDrawableAlpha(iconView.getDrawable());
        NightModeUtils.applyDrawableAlpha(imageView.getDrawable());
        titleText.setTextColor(NightModeUtils.getColor2(context, R.color.news_common_text_color7));

        markText.setTextColor(NightModeUtils.getColor2(context, R.color.news_common_text_color8));
        UIUtil.setBackgroundCompat(actionText, NightModeUtils.getDrawable2(context, R.drawable.advert_action_corners));
        actionText.setTextColor(NightModeUtils.getColor2(context, R.color.advert_action_color));
        // Setting a background drawable can change a view's padding, so the horizontal padding is
        // set after it and the vertical padding is forced to zero.
        int horPadding = context.getResources().getDimensionPixelSize(R.dimen.news_list_item_advert_action_padding);
        actionText.setPadding(horPadding, 0, horPadding, 0);

        UIUtil.setBackgroundCompat(rootContainer, NightModeUtils.getDrawable2(getContext(), R.drawable.news_list_item_root_container_card_background));
        if (dislikeIcon!=null) {
            dislikeIcon.setImageDrawable(NightModeUtils.getDrawable2(getContext(), R.drawable.news_list_dislike_view_bg));
        }
    }

    /**
     * Shows the dislike icon and tags it with the row position, so one listener can tell rows
     * apart; nothing happens when the layout has no dislike icon.
     */
    public void setDislikeListener(int position, View.OnClickListener listener) {
        if (dislikeIcon!=null) {
            dislikeIcon.setVisibility(VISIBLE);
            dislikeIcon.setTag(position);
            dislikeIcon.setOnClickListener(listener);
        }
    }


    /**
     * Called each time the list shows this row, which may be a cached view: applies the current
     * text size and heights.
     */
    public void onShow() {
        refresh();
    }

    @Override
    public void refresh() {
        // The size is applied in pixels, as TextZoomSettings returns it.
        float textSize = TextZoomSettings.getInstance().getNewsListTextSize();
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // In portrait only the title area height is set; in landscape the whole card's height is
        // set instead. The layout params are changed in place, so the new height shows on the next
        // layout pass.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleContainer.getLayoutParams().height = TextZoomSettings.getInstance().getNewsListAdvertHeight();
        } else {
            rootContainer.getLayoutParams().height = TextZoomSettings.getInstance().getNewsListSingleImageHeight();
        }
    }
}
