package io.topstory.news.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;

/**
 * A news list row: the list adapters bind it and set its dislike button and time stamp without
 * knowing its layout. NewsItemView and FunnyNewsItemView implement it.
 */
public interface NewsItemView2 {

    /**
     * Binds title, summary and thumbnails; rebinding the same news only refreshes what changed.
     */
    void bind(BaseNews news, ImageLoadingListener displayListener);

    /**
     * Simple binding used by the card list, the topic screen and the related news.
     */
    void bindNews(News news, ImageLoadingListener displayListener);

    /**
     * The row position is handed to the listener as the dislike button's tag.
     */
    void setDislikeVisible(boolean visible, int position, View.OnClickListener listener);

    /**
     * A time of 0 hides the time stamp.
     */
    void setTimeStamp(long timeMillis);

    /**
     * Reapplies the current list text size to the row's texts; call it again after that setting
     * changes, since bind does not watch it.
     */
    void updateTextSize();
}
