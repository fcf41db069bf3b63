/*
 * Supplies the pages of an image atlas to a ViewPager: one zoomable photo page per image of the
 * news detail, then an optional ad banner page, then a last page holding a three-by-two grid of
 * related news. The activity fills it through the setters. getCount returns zero until a detail
 * with an image list is set, so no page is requested before then. Each page view is built fresh,
 * added to the container and returned as its own key, so destroyItem just removes it.
 * AdBannerClickListener reads the ad field directly.
 */
package com.news.matrix.newsdetail;

import uk.co.senab.photoview.PhotoViewAttacher;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.Log;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.news.matrix.sport.R;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.FeedItem;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.ImageLoaderHelper;
import io.topstory.news.view.RefreshCircleView;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

class AtlasPagerAdapter extends PagerAdapter {
    private Context context;
    private View.OnClickListener itemClickListener;
    private PhotoViewAttacher.OnPhotoTapListener photoAttacher;
    private NewsDetail detail;
    private List<FeedItem> relatedNews;
    /**
     * Package-private so AdBannerClickListener can reach it. Null means there is no ad page, and a
     * new value changes the page count the pager sees only after notifyDataSetChanged.
     */
    NativeCustomTemplateAd ad;
    /**
     * The related grid is 3 rows by 2 columns, so it shows at most 6 related items and ignores any
     * further items in the list.
     */
    private final int rowCount = 3;
    private final int columnCount = 2;

    public AtlasPagerAdapter(Context context) {
        this.context = context;
    }

    public void setAd(NativeCustomTemplateAd ad) {
        this.ad = ad;
    }

    public void setRelatedNews(List<FeedItem> relatedNews) {
        this.relatedNews = relatedNews;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDetail(NewsDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // Example: 5 images give 6 pages, or 7 with an ad. Positions 0 to 4 are photos, 5 is the
        // ad and 6 is the related grid.
        int result;
        if (detail != null && detail.getImages() != null) {
            // Image pages plus the related news page, and the ad page when present
            result = detail.getImages().size() + 1;
            if (ad != null) {
                result += 1;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same instance.
        return view == o;
    }

    public View createItemView(ViewGroup container, int position) {
        Log.d("AtlasNewsDetailPageActivity", "start instantiateItem");
        // index is the first position after the photos. It decides between the ad page and the
        // related page below.
        int index = detail.getImages().size();
        if (position < index) {
            FrameLayout sample = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.atlas_news_item, null);
            RefreshCircleView headerImage = (RefreshCircleView) sample.findViewById(R.id.atlas_header_image);
            PhotoView photoView = (PhotoView) sample.findViewById(R.id.atlas_photo_view);
            // The listener is read now, so setPhotoAttacher must be called before this page is
            // built for taps to reach it.
            photoView.setOnPhotoTapListener(photoAttacher);
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            ContentImage image = detail.getImages().get(position);
            // The ContentImage is stored as the view tag, so code that receives this view can get
            // back the image it shows.
            photoView.setTag(image);
            // The placeholder shows with CENTER scaling. FIT_CENTER is handed to
            // ImageLoadListener, which also hides headerImage once the load completes, fails or is
            // cancelled.
            ImageLoaderHelper.displayImage(photoView, image.getSrc(),
                    ImageLoaderHelper.buildDisplayOptions(NightModeUtils.resolveResId(R.drawable.default_album_big), false),
                    new ImageLoadListener(this, ImageView.ScaleType.FIT_CENTER, headerImage));
            container.addView(sample, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return sample;
        } else {
            // The ad page exists only when an ad is set, and it takes the first position after the
            // photos. Without an ad, that position and any later one fall through to the related
            // grid.
            if (ad != null && position == index) {
                View view = LayoutInflater.from(context).inflate(R.layout.atlas_detail_ad, container, false);
                Drawable drawable = ad.getImage("banner").getDrawable();
                ImageView imageView = (ImageView) view.findViewById(R.id.image_banner);
                imageView.setImageDrawable(drawable);
                // An impression is recorded each time this page is instantiated, so the pager
                // rebuilding the page after it was destroyed records another one.
                ad.recordImpression();
                view.setOnClickListener(new AdBannerClickListener(this));
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return view;
            } else {
                LinearLayout bottom = new LinearLayout(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bottom.setLayoutParams(params);
                bottom.setOrientation(LinearLayout.VERTICAL);
                bottom.setBackgroundResource(NightModeUtils.resolveResId(R.color.news_common_background_color3));
                // Each row has zero height and weight 1, so the three rows share the page height
                // equally. Each cell likewise splits its row's width evenly.
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout line = new LinearLayout(context);
                    LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    lineLP.weight = 1;
                    line.setLayoutParams(lineLP);
                    line.setBackgroundResource(R.color.news_common_background_color3);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    for (int j = 0; j < columnCount; j++) {
                        FrameLayout lineItem = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.atlas_related_news_item, null);
                        LinearLayout.LayoutParams lineItemLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        lineItemLP.weight = 1;
                        lineItem.setLayoutParams(lineItemLP);
                        // Cell k = i * columnCount + j fills the grid row by row, so row 1, column
                        // 0 shows item 2. Cells past the end of the list, or every cell when the
                        // list is null, stay as empty inflated items.
                        if (relatedNews != null && relatedNews.size() > i * columnCount + j) {
                            FeedItem relatedNews = this.relatedNews.get(i * columnCount + j);
                            // The related item layout is read by position: child 0 must be the
                            // ImageView and child 1 the TextView.
                            ImageView imageView = (ImageView) lineItem.getChildAt(0);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            // Only the item's first image is loaded. An item without images keeps
                            // an empty image view but still gets its title, tag and click
                            // listener.
                            if (relatedNews.getContent().getImages().size() > 0) {
                                String url = relatedNews.getContent().getImages().get(0);
                                ImageLoaderHelper.displayImage(imageView, url,
                                        ImageLoaderHelper.buildDefaultOptions(NightModeUtils.resolveResId(R.drawable.default_album)),
                                        new NewsImageLoadListener());
                            }
                            imageView.setOnClickListener(itemClickListener);
                            // The FeedItem is stored as the tag, where the shared
                            // itemClickListener can read which story was tapped.
                            imageView.setTag(relatedNews);

                            TextView textView = (TextView) lineItem.getChildAt(1);
                            textView.setText(relatedNews.getContent().getTitle());
                        }
                        line.addView(lineItem);
                    }
                    bottom.addView(line);
                }
                container.addView(bottom, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return bottom;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setPhotoAttacher(PhotoViewAttacher.OnPhotoTapListener photoAttacher) {
        this.photoAttacher = photoAttacher;
    }
}
