/*
 * Shows the user's saved news in a list, where a tap opens an item, and offers an edit mode in
 * which rows are picked and then removed from the database. onCreate loads the favorites and
 * builds the adapter before initViews, because the list is given that adapter during view setup.
 * The editing flag and selectedNews are shared by the click handlers: onItemClick fills the
 * selection, the delete button consumes it, and setEditMode clears it whenever editing turns off.
 * A content observer is registered in onCreate and removed in onDestroy, so it watches the
 * favorites provider for the activity's lifetime.
 */
package io.topstory.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.common.db.FavoritesProvider;
import com.news.matrix.common.db.NewsDBManager;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.PageType;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.FavoritesItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class FavoritesActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView backButton;
    private TextView titleView;
    private ImageView editButton;
    private TextView emptyView;
    private ListView listView;
    /**
     * Package-private, like several fields below, so classes in this package, such as the helpers
     * handed this activity, can read it.
     */
    LinearLayout deleteLayout;
    private ImageView deleteIcon;
    private TextView deleteText;
    private TextView deleteCount;

    /**
     * Loaded once in onCreate; updateEditVisibility reads its size, so it must be set before
     * initViews runs.
     */
    List<News> favorites;
    FavoritesAdapter adapter;
    /**
     * True while rows are selectable; every change goes through setEditMode, which flips it rather
     * than setting a value.
     */
    boolean editing;
    /**
     * News picked for deletion; it is only filled while editing and is emptied each time editing
     * ends.
     */
    ArrayList<News> selectedNews = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * observer callbacks are delivered on that thread.
     */
    private ContentObserver favoritesObserver = new FavoritesObserver(this, new Handler());
    private Animator.AnimatorListener animatorListener = new FavoritesAnimatorListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, since updateEditVisibility and the list setup both use
        // favorites and adapter.
        favorites = NewsDBManager.getInstance().queryFavorites(this);
        adapter = new FavoritesAdapter(this, this);
        // Passing true also reports changes on URIs below CONTENT_URI; onDestroy unregisters this
        // same observer instance.
        getContentResolver().registerContentObserver(FavoritesProvider.CONTENT_URI, true, favoritesObserver);
        initViews();
    }

    private void initViews() {
        setContentView(AppResources.layout.news_favorites);

        findViewById(AppResources.id.root).setBackgroundColor(NightModeUtils.getColor2(this, AppResources.color.news_common_background_color6));
        findViewById(AppResources.id.title_bar).setBackgroundColor(NightModeUtils.getColor2(this, AppResources.color.news_common_background_color));

        backButton = (ImageView) findViewById(AppResources.id.back);
        Drawable backDrawable = NightModeUtils.getDrawable2(this, AppResources.drawable.back_white);
        backButton.setImageDrawable(LayoutDirection.mirrorDrawable(backDrawable, true));
        backButton.setOnClickListener(this);

        // This runs after the earlier call on the same title bar view, so this theme color is the
        // one the bar ends with.
        findViewById(AppResources.id.title_bar).setBackgroundColor(NightModeUtils.getColor2(this, AppResources.color.news_common_theme_color));
        titleView = (TextView) findViewById(AppResources.id.title);
        titleView.setTextColor(NightModeUtils.getColor2(this, AppResources.color.news_common_text_color5));
        NewsUtil.applyDefaultFont(this, titleView);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

        editButton = (ImageView) findViewById(AppResources.id.edit);
        editButton.setOnClickListener(this);
        editButton.setImageDrawable(NightModeUtils.getDrawable2(this, AppResources.drawable.edit_favorites));
        updateEditVisibility();

        findViewById(AppResources.id.divider_top).setBackgroundColor(NightModeUtils.getColor2(this, AppResources.color.news_common_divider_color));

        emptyView = (TextView) findViewById(AppResources.id.empty_view);
        Drawable emptyIcon = NightModeUtils.getDrawable2(this, AppResources.drawable.no_favorites);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        emptyView.setTextColor(NightModeUtils.getColor2(this, AppResources.color.news_common_text_color3));

        listView = (ListView) findViewById(AppResources.id.list);
        listView.setOnItemClickListener(this);
        // With an empty view attached, the ListView shows emptyView instead of rows whenever the
        // adapter reports no items.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        deleteLayout = (LinearLayout) findViewById(AppResources.id.delete);
        deleteLayout.setOnClickListener(this);
        // Starts disabled because nothing is selected yet; onItemClick enables it once a row is
        // picked.
        deleteLayout.setEnabled(false);
        UIUtil.setBackgroundCompat(deleteLayout, NightModeUtils.getDrawable2(this, AppResources.drawable.delete_favorites_bg));

        deleteIcon = (ImageView) findViewById(AppResources.id.delete_icon);
        deleteIcon.setImageDrawable(NightModeUtils.getDrawable2(this, AppResources.drawable.ic_delete_favorites));

        deleteText = (TextView) findViewById(AppResources.id.delete_text);
        deleteText.setTextColor(NightModeUtils.getColor2(this, AppResources.color.delete_favorites_text_color));

        deleteCount = (TextView) findViewById(AppResources.id.delete_count);
        deleteCount.setTextColor(NightModeUtils.getColor2(this, AppResources.color.delete_favorites_text_color));
    }

    final void updateEditVisibility() {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when there are
        // no favorites.
        editButton.setVisibility(favorites.size() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.back) {
            finish();
            overridePendingTransition(0, AppResources.anim.right_out);
        } else if (id == AppResources.id.edit) {
            // The edit button toggles: from normal mode it enters editing, and while editing
            // (showing the close icon) it leaves; both directions animate.
            setEditMode(true);
        } else if (id == AppResources.id.delete) {
            // Each selected item is removed one at a time through NewsDBManager; favorites and
            // adapter are not changed in this method.
            for (News news : selectedNews) {
                NewsDBManager.getInstance().removeFavorite(this, news);
            }
            UIUtil.showToast(this, AppResources.string.delete_favorite_success);
            // Passing false skips the animation, so the delete bar is hidden at once through
            // setVisibility.
            setEditMode(false);
        }
    }

    /**
     * Flips editing instead of setting it, so callers only say whether to animate; while editing,
     * the edit icon becomes a close icon. Leaving edit mode always drops the selection, disables
     * the delete bar and blanks its count.
     */
    private void setEditMode(boolean animated) {
        editing = !editing;
        editButton.setImageDrawable(editing ? NightModeUtils.getDrawable2(this, AppResources.drawable.ic_close_white) : NightModeUtils.getDrawable2(this, AppResources.drawable.edit_favorites));
        if (!editing) {
            selectedNews.clear();
            deleteLayout.setEnabled(false);
            deleteCount.setText("");
        }
        // The animated path redraws the rows for the new mode and then animates the visible
        // children; the other path only shows or hides the delete bar.
        if (animated) {
            adapter.notifyDataSetChanged();
            animateEditMode();
        } else {
            deleteLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
    }

    private void animateEditMode() {
        int childCount = listView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        // One animator per visible row plus one for the delete bar: with 5 rows on screen, slots 0
        // to 4 hold row animators and slot 5 holds the fade.
        ObjectAnimator[] animators = new ObjectAnimator[childCount + 1];
        for (int i = 0; i < childCount; i++) {
            // The cast requires every child of the list to be a FavoritesItemView.
            animators[i] = ((FavoritesItemView) listView.getChildAt(i)).createSelectAnimator(editing);
        }
        // Entering edit mode fades the bar's alpha from 0 to 1; leaving fades it from 1 to 0.
        animators[childCount] = ObjectAnimator.ofFloat(deleteLayout, "alpha", editing ? 0f : 1f, editing ? 1f : 0f);
        // playTogether starts every animator at the same time, and the shared listener is attached
        // to the whole set.
        animatorSet.addListener(animatorListener);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = adapter.getNews(position);
        if (editing) {
            FavoritesItemView itemView = (FavoritesItemView) view;
            // contains and remove rely on News equality, so a second tap on the same item
            // deselects it.
            if (selectedNews.contains(news)) {
                selectedNews.remove(news);
                itemView.setSelectedIcon(false);
            } else {
                selectedNews.add(news);
                itemView.setSelectedIcon(true);
            }

            // Example: picking two rows enables the button and formats the count string with 2;
            // deselecting both disables it again and blanks the count.
            if (selectedNews.size() == 0) {
                deleteLayout.setEnabled(false);
                deleteCount.setText("");
            } else {
                deleteLayout.setEnabled(true);
                deleteCount.setText(getResources().getString(AppResources.string.delete_favorites_count, selectedNews.size()));
            }
        } else {
            // Outside edit mode a tap opens the article, tagged with the favorites page code.
            NewsUtil.openNewsDetail(this, news, PageType.FAVORITES.getCode());
        }
    }

    @Override
    public void onBackPressed() {
        // Back while editing leaves edit mode with animation instead of closing the screen.
        if (editing) {
            setEditMode(true);
        } else {
            finish();
            overridePendingTransition(0, AppResources.anim.right_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        getContentResolver().unregisterContentObserver(favoritesObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so coming back to this screen from an opened article counts
        // again.
        AnalyticsTracker.trackScreen("FavoritesPage");
    }
}
