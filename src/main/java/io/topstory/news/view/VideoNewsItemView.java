package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.news.matrix.sport.R;

/**
 * Video row (display type VIDEO): the single-image row with a play icon over the picture. The
 * icon is stored on the image under R.id.tag_play_icon; NewsImageLoadListener shows it once the
 * picture has loaded.
 */
public class VideoNewsItemView extends NewsItemView {

    public VideoNewsItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.news_list_item_video, this);
        rootContainer = findViewById(R.id.root_container);
        titleView = (TextView) findViewById(R.id.news_title_txt);
        summaryView = (TextView) findViewById(R.id.news_summary_txt);
        thumbnails = new ImageView[1];
        thumbnails[0] = (ImageView) findViewById(R.id.news_image);
        // Stored as a tag so a listener holding only the ImageView can find the play icon.
        thumbnails[0].setTag(R.id.tag_play_icon, findViewById(R.id.play_btn));
        thumbnailGroup = (ViewGroup) findViewById(R.id.news_images_container);
        dislikeIcon = (ImageView) findViewById(R.id.dislike_icon);
        tagIcon = (ImageView) findViewById(R.id.tag_icon);
        timeStampView = (TextView) findViewById(R.id.time_stamp_txt);
        summaryContainer = findViewById(R.id.summary_container);
    }

    /**
     * Landscape gives the row equal side margins, portrait none; a row without image hides the
     * picture and its play icon.
     */
    public void applyLandscapeMargins(boolean isLandscape, boolean noImage) {
        // rootContainer must sit in a FrameLayout, or this cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
        // One value for both sides keeps the row centred: the landscape dimension, or 0 in
        // portrait.
        int margin = isLandscape ? getResources().getDimensionPixelSize(
                R.dimen.news_list_item_root_margin_horizonta_land) : 0;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // The play icon sits in this group, so it hides with the picture.
        thumbnailGroup.setVisibility(noImage ? View.GONE : View.VISIBLE);
    }
}
