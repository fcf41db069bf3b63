/*
 * Handles the dislike action on a news list item. Ads are dropped at once, source-info items are
 * dropped together with their cache entry, and any other item opens a popup of reasons anchored to
 * the tapped view. The popup lists the resource-defined reasons, the author and up to two
 * keywords. On submit, the selected reason keys go to the server and to analytics, then the item
 * leaves the adapter and the saved channel cache. Building the popup runs in a fixed order: find
 * views, fill reasons, style, measure, then place the arrow and window.
 */
package io.topstory.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsania.util.DisplayManager;
import com.lorsania.util.LayoutDirection;
import com.lorsania.util.Log;
import com.lorsania.util.UIUtil;
import com.news.matrix.advert.AdvertNews;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.common.JsonObjectHandler;
import io.topstory.news.data.Keyword;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.resources.AppResources;
import io.topstory.news.session.NewsSession;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.DislikeNewsReasonViewGroup;
import io.topstory.news.view.DislikeReasonTextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own dismiss listener, to forget the dialog, and as the cancel button's click
 * listener.
 */
public class DislikeNewsManager implements DialogInterface.OnDismissListener, View.OnClickListener {

	private static final String TAG = "DislikeNewsManager";

	Context context;
	NewsAdapter adapter;
	private NewsSession newsCache;
	Dialog dialog;
	/**
	 * Id of the item the open dialog was shown for; the submit listener uses it to find the item
	 * again if the list changed while the dialog was open.
	 */
	long newsId;

	/**
	 * Ids fetched from the dialog layout into a SparseArray by findDialogViews; every later lookup
	 * by id needs its id to be listed here.
	 */
	private int[] viewIds;
	private int dialogPadding;
	private int choiceMargin;
	private int mainBarHeight;

	/**
	 * Set each time a dialog is shown, before it is built, because styling, arrow placement and
	 * arrow images all pick their RTL variants from it.
	 */
	private boolean isRtl;

	/**
	 * Parallel arrays: title i is shown and value i is reported as its reason key; they are used
	 * only when both have the same length.
	 */
	private String[] reasonTitles;
	private String[] reasonValues;

	public DislikeNewsManager(Context context, NewsSession newsCache, NewsAdapter adapter) {
		viewIds = new int[] { AppResources.id.dialog_root, AppResources.id.pop_arrow_up_view, AppResources.id.content_container, AppResources.id.title_view, AppResources.id.submit_view,
				AppResources.id.choice_container, AppResources.id.pop_arrow_down_view, AppResources.id.cancel_view };

		this.context = context;
		this.newsCache = newsCache;
		this.adapter = adapter;
		initResources(context);
	}

	private void initResources(Context context) {
		Resources resources = context.getResources();
		dialogPadding = resources.getDimensionPixelSize(AppResources.dimen.dislike_news_dialog_padding);
		choiceMargin = resources.getDimensionPixelSize(AppResources.dimen.dislike_news_choice_margin_left_right);
		mainBarHeight = resources.getDimensionPixelSize(AppResources.dimen.main_bar_height);
		reasonTitles = resources.getStringArray(AppResources.array.dislike_news_reason_titles);
		reasonValues = resources.getStringArray(AppResources.array.dislike_news_reason_values);
	}

	/**
	 * Ignores a null anchor or an index outside the adapter. Ads skip the cache because
	 * getVisibleNews never puts ads into the cached list; source-info items are removed with their
	 * cache entry, and no dialog is shown for either.
	 */
	public void onDislikeClick(View anchorView, int newsIndex) {
		if (anchorView == null || newsIndex < 0 || newsIndex >= adapter.getCount()) {
			return;
		}
		News news = adapter.getNews(newsIndex);
		if (news instanceof AdvertNews) {
			removeAd(newsIndex);
		} else if (news.isSourceInfo()) {
			removeNews(newsIndex, false);
		} else {
			showDialog(anchorView, newsIndex);
		}
	}

	private void removeAd(int newsIndex) {
		AnalyticsTracker.trackUninterested("remove_ad", null);
		removeNews(newsIndex, true);
	}

	private void showDialog(View anchorView, int newsIndex) {
		// Does nothing while a dialog is already showing, so repeated taps open at most one popup
		// and newsId stays that of the open popup.
		if (dialog == null || !dialog.isShowing()) {
			newsId = adapter.getItemId(newsIndex);

			isRtl = LayoutDirection.isContextRtl(context);
			dialog = createDialog(context, anchorView, newsIndex);
			dialog.show();

			AnalyticsTracker.trackUninterested("show", null);
		}
	}

	private Dialog createDialog(Context context, View anchorView, int newsIndex) {
		Dialog dlg = new Dialog(context, AppResources.style.DislikeNewsDialog);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(AppResources.layout.dislike_news_dialog);
		dlg.setOnDismissListener(this);

		// Views are found, filled with reasons and styled before anything is measured, so the
		// measured root height below includes every reason row; measuring earlier would place the
		// dialog for an empty list.
		SparseArray<View> views = findDialogViews(dlg, newsIndex);

		DislikeNewsReasonViewGroup choiceLayout = (DislikeNewsReasonViewGroup) views.get(AppResources.id.choice_container);
		populateReasons(choiceLayout, newsIndex);

		applyDialogStyle(views);

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		// measureView results are read as width at index 0 and height at index 1.
		int[] anchorViewSize = NewsUtil.measureView(anchorView);
		// Horizontal position of the arrow
		int arrowLeft = computeArrowX(views, location[0], anchorView, anchorViewSize[0]);

		int[] contentSize = NewsUtil.measureView(views.get(AppResources.id.dialog_root));

		// Decide the arrow direction and dialog y position
		int showBelow = shouldShowBelow(location[1], anchorViewSize[1], contentSize[1]);
		int dialogY = computeDialogY(showBelow, location[1], contentSize[1], anchorViewSize[1], anchorView);
		setupArrows(showBelow, views, arrowLeft);

		// Only portrait moves the window to dialogY; in landscape the computed position is unused
		// and setupArrows hides both arrows.
		if (!DisplayManager.isLandscape(context)) {
			setWindowPosition(dlg, dialogY);
		}
		return dlg;
	}

	/**
	 * Find the dialog views.
	 */
	private SparseArray<View> findDialogViews(Dialog dlg, final int position) {
		SparseArray<View> views = new SparseArray<View>();
		for (int i = 0; i < viewIds.length; i++) {
			views.put(viewIds[i], dlg.findViewById(viewIds[i]));
		}
		// The listener keeps its own copy of the index the dialog opened for. If the adapter no
		// longer has newsId at that index, it rescans by id; if the item is gone it shows the
		// removed toast and returns with the dialog still open.
		views.get(AppResources.id.submit_view).setOnClickListener(new View.OnClickListener() {
			private int newsIndex;

			{
				this.newsIndex = position;
			}

			@Override
			public void onClick(View view) {
				if (adapter.getItemId(this.newsIndex) != newsId) {
					this.newsIndex = -1;
					for (int i = 0; i < adapter.getCount(); i++) {
						if (adapter.getItemId(i) == newsId) {
							this.newsIndex = i;
							break;
						}
					}
					if (this.newsIndex < 0) {
						Log.w(TAG, "news not exists, mNewsId = " + newsId);
						UIUtil.showToast(context, AppResources.string.dislike_news_removed);
						return;
					}
				}
				// Submitting and reporting read the index before removeNews removes the item,
				// because removal shifts every later index.
				Map<String, String> selected = getSelectedReasons(dialog);
				List<String> keys = getReasonKeys(selected);
				submitReasons(adapter.getItemId(this.newsIndex), keys);

				reportReasons(keys);
				dialog.dismiss();
				removeNews(this.newsIndex, false);
			}

			// With no reason selected a single default click is tracked; otherwise one click event
			// is tracked per selected key.
			private void reportReasons(List<String> keys) {
				if (keys.size() <= 0) {
					AnalyticsTracker.trackUninterested("click", "default");
				}
				for (String key : keys) {
					AnalyticsTracker.trackUninterested("click", key);
				}
			}
		});
		views.get(AppResources.id.cancel_view).setOnClickListener(this);
		return views;
	}

	/**
	 * Populate the dislike reasons.
	 */
	private void populateReasons(DislikeNewsReasonViewGroup choiceLayout, int newsIndex) {
		// Width fills the screen minus the dialog padding and choice margin on both sides and any
		// landscape inset, e.g. a 1080 px screen with 16 px padding, 12 px margin and no inset
		// gives 1080 - 56 = 1024.
		choiceLayout.getLayoutParams().width = DisplayManager.screenWidthPixel(context) - (dialogPadding + choiceMargin) * 2 - NewsUtil.getLandscapeInset(context);
		ArrayList<View> reasonViews = new ArrayList<View>();
		int height = context.getResources().getDimensionPixelSize(AppResources.dimen.dislike_news_text_view_height);
		// One shared LayoutParams instance with a fixed height is given to every reason view.
		ViewGroup.LayoutParams reasonViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		News news = adapter.getNews(newsIndex);
		addReasonViews(reasonViews, news, reasonViewLp);
		addKeywordViews(reasonViews, news, reasonViewLp);
		choiceLayout.setReasonViews(reasonViews);
	}

	/**
	 * Add the predefined reason views.
	 */
	private void addReasonViews(List<View> views, News news, ViewGroup.LayoutParams layoutParams) {
		if (this.reasonTitles.length == this.reasonValues.length) {
			for (int i = 0; i < this.reasonTitles.length; i++) {
				views.add(createReasonView(layoutParams, this.reasonTitles[i], this.reasonValues[i]));
			}
		}
		// The author becomes an extra reason with key source, except for atlas items or when the
		// author name is empty.
		if (!NewsDisplayType.isAtlas(news) && !TextUtils.isEmpty(news.getAuthorName())) {
			views.add(createReasonView(layoutParams, news.getAuthorName(), "source"));
		}
	}

	/**
	 * Add the keyword views.
	 */
	private void addKeywordViews(List<View> views, News news, ViewGroup.LayoutParams layoutParams) {
		List<Keyword> keywords = news.getKeywords();
		if (keywords != null) {
			// Only the first two keywords are looked at; blank ones are skipped but keep their
			// slot number, so a blank first keyword and a valid second one yield a single view
			// keyed k2.
			for (int i = 0; i < Math.min(2, keywords.size()); i++) {
				String keyword = keywords.get(i).getName();
				if (keyword != null && !TextUtils.isEmpty(keyword.trim())) {
					views.add(createReasonView(layoutParams, keyword, "k" + (i + 1)));
				}
			}
		}
	}

	/**
	 * Creates a reason view.
	 */
	private DislikeReasonTextView createReasonView(ViewGroup.LayoutParams layoutParams, String text, String reason) {
		DislikeReasonTextView dislikeReasonTextView = new DislikeReasonTextView(context);
		dislikeReasonTextView.setLayoutParams(layoutParams);
		dislikeReasonTextView.setText(text);
		dislikeReasonTextView.setReason(reason);
		return dislikeReasonTextView;
	}

	/**
	 * Apply the dialog styles.
	 */
	private void applyDialogStyle(SparseArray<View> views) {
		// dialog content
		View contentLayout = views.get(AppResources.id.content_container);
		UIUtil.setBackgroundCompat(contentLayout, NightModeUtils.getDrawable2(context, AppResources.drawable.dislike_news_dialog_content_bg));

		// title
		TextView titleText = (TextView) views.get(AppResources.id.title_view);
		titleText.setTextColor(NightModeUtils.getColor2(context, AppResources.color.dislike_news_reason_text_color));

		// submit button
		TextView submitText = (TextView) views.get(AppResources.id.submit_view);
		submitText.setTextColor(NightModeUtils.getColor2(context, AppResources.color.dislike_news_dialog_submit_text_color));
		UIUtil.setBackgroundCompat(submitText, NightModeUtils.getDrawable2(context, AppResources.drawable.dislike_news_submit_button_bg));

		// cancel button
		TextView cancelText = (TextView) views.get(AppResources.id.cancel_view);
		cancelText.setTextColor(NightModeUtils.getColor2(context, AppResources.color.dislike_news_cancel_button_text_color));
		UIUtil.setBackgroundCompat(cancelText, NightModeUtils.getDrawable2(context, AppResources.drawable.dislike_news_cancel_button_bg));

		// arrow up image
		ImageView upArrowImage = (ImageView) views.get(AppResources.id.pop_arrow_up_view);
		int drawResId = isRtl ? AppResources.drawable.icon_pop_arrow_up_rtl : AppResources.drawable.icon_pop_arrow_up;
		upArrowImage.setImageDrawable(NightModeUtils.getDrawable2(context, drawResId));
	}

	/**
	 * Compute the left arrow x
	 * 
	 * @param newsX
	 *            The anchor view x position
	 */
	private int computeArrowX(SparseArray<View> views, int newsX, View anchorView, int anchorViewWidth) {
		// In LTR the arrow sits left of the anchor's content start by its own width plus the
		// dialog padding, e.g. x 40 + padding 32 - arrow 24 - dialog padding 16 = 32; in RTL it
		// starts at the anchor's right content edge minus the dialog padding.
		int arrowX = isRtl ? newsX + anchorViewWidth - anchorView.getPaddingRight() - dialogPadding : newsX + anchorView.getPaddingLeft()
				- NewsUtil.measureView(views.get(AppResources.id.pop_arrow_up_view))[0] - dialogPadding;
		return arrowX;
	}

	/**
	 * Returns 1 if the dialog fits below the anchor view, otherwise 0.
	 */
	private int shouldShowBelow(int newsY, int anchorViewHeight, int contentHeight) {
		// Space left under the anchor once the dialog is drawn there must exceed the main bar
		// height. For example, screen 1920 - y 1000 - anchor 300 - dialog 400 = 220 shows below
		// when the bar is 150 and above when it is 250.
		int space = DisplayManager.screenHeightPixel(context) - newsY - anchorViewHeight - contentHeight;
		return space > mainBarHeight ? 1 : 0;
	}

	private int computeDialogY(int showBelow, int newsY, int contentHeight, int anchorViewHeight, View anchorView) {
		// The window is placed relative to the area under the status bar, so the screen y is
		// shifted up by its height. Below: y 1000, status bar 60, anchor 300, bottom padding 20
		// gives 1220. Above: the dialog's bottom edge meets the anchor's top content edge.
		int y = getStatusBarHeight();
		y = showBelow == 1 ? newsY - y + anchorViewHeight - anchorView.getPaddingBottom() : newsY - y - contentHeight + anchorView.getPaddingTop();
		return y;
	}

	private void setupArrows(int showBelow, SparseArray<View> views, int arrowLeft) {
		View upArrowLayout = views.get(AppResources.id.pop_arrow_up_view);
		ImageView downArrowImage = (ImageView) views.get(AppResources.id.pop_arrow_down_view);
		// Landscape shows no arrow at all. Below the anchor, the up arrow gets the left margin;
		// above it, the up arrow is hidden and the down arrow, which the style step left
		// untouched, gets its drawable, visibility and margin here.
		if (DisplayManager.isLandscape(context)) {
			upArrowLayout.setVisibility(View.GONE);
			downArrowImage.setVisibility(View.GONE);
		} else {
			if (showBelow == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(upArrowLayout.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(arrowLeft, 0, 0, 0);
				upArrowLayout.setLayoutParams(params);
			} else {
				upArrowLayout.setVisibility(View.GONE);
				int drawResId = isRtl ? AppResources.drawable.icon_pop_arrow_down_rtl : AppResources.drawable.icon_pop_arrow_down;
				downArrowImage.setImageDrawable(NightModeUtils.getDrawable2(context, drawResId));
				downArrowImage.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(downArrowImage.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(arrowLeft, 0, 0, 0);
				downArrowImage.setLayoutParams(params);
			}
		}
	}

	/**
	 * Sets the window position
	 */
	private void setWindowPosition(Dialog dlg, int dialogY) {
		Window window = dlg.getWindow();
		// Top-left gravity makes y an offset from the top of the available area, and full width
		// lets the reason container use the screen-based width set in populateReasons.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.y = dialogY;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
	}

	/**
	 * Gets the selected reasons.
	 */
	private Map<String, String> getSelectedReasons(Dialog dlg) {
		// Only selected DislikeReasonTextView children with a non-empty reason count; the map is
		// keyed by reason, so two views with the same key collapse into one entry.
		Map<String, String> selected = new HashMap<String, String>();
		ViewGroup choiceLayout = (ViewGroup) dlg.findViewById(AppResources.id.choice_container);
		int choiceCount = choiceLayout.getChildCount();
		for (int i = 0; i < choiceCount; i++) {
			View child = choiceLayout.getChildAt(i);
			if (child instanceof DislikeReasonTextView) {
				DislikeReasonTextView reasonTextView = (DislikeReasonTextView) child;
				if (!reasonTextView.isSelected()) {
					continue;
				}
				String reason = reasonTextView.getReason();
				if (!TextUtils.isEmpty(reason)) {
					selected.put(reason, reasonTextView.getText().toString());
				}
			}
		}
		return selected;
	}

	private List<String> getReasonKeys(Map<String, String> selected) {
		List<String> keys = new ArrayList<String>();
		// Keys come from a HashMap, so their order does not follow the order of the views.
		for (String key : selected.keySet()) {
			keys.add(key);
		}
		return keys;
	}

	/**
	 * Submits the dislike reasons
	 */
	private void submitReasons(long newsId, List<String> reasons) {
		NewsRequestWrapper.getInstance().sendDislikeReasons(newsId, reasons, new JsonObjectHandler() {
			@Override
			public void onObject(int statusCode, JSONObject content) {
				Log.d(TAG, "send dislike news reasons succeed");
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				Log.d(TAG, "send dislike news reasons failed");
			}
		});
	}

	/**
	 * Removes the news from the adapter.
	 */
	private void removeNews(int newsIndex, boolean skipRemoveCache) {
		// The cache is updated first because it reads the item id at newsIndex, which changes once
		// the adapter list is modified.
		if (!skipRemoveCache) {
			removeFromCache(adapter.getItemId(newsIndex));
		}
		adapter.getNewsList().remove(newsIndex);
		adapter.notifyDataSetChanged();
		UIUtil.showToast(context, AppResources.string.dislike_news_removed);
	}

	/**
	 * Remove news from channel cache
	 */
	private void removeFromCache(long newsId) {
		List<News> news = getVisibleNews();
		int realIndex = -1;
		// Searches only the first 20 entries of the list from getVisibleNews; if the id is not
		// among them the cache is left unchanged, otherwise the shortened list is saved as the new
		// cache.
		for (int i = 0, size = Math.min(news.size(), 20); i < size; i++) {
			if (news.get(i).getId() == newsId) {
				realIndex = i;
				break;
			}
		}

		if (realIndex >= 0) {
			news.remove(realIndex);
			newsCache.saveCache(news);
		}
	}

	/**
	 * Gets the visible news.
	 */
	private List<News> getVisibleNews() {
		List<News> news = new ArrayList<News>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Skips ads and refresh hints, and stops after adding an item found at adapter
			// position 20 or later.
			if (adapter.getNews(i) instanceof AdvertNews || NewsDisplayType.isRefreshHint(adapter.getNews(i))) {
				continue;
			} else {
				news.add(adapter.getNews(i));
				if (i >= 20) {
					break;
				}
			}
		}
		return news;
	}

	/**
	 * Gets the status bar height.
	 */
	private int getStatusBarHeight() {
		Resources resources = context.getResources();
		// Uses the platform status_bar_height dimension; getIdentifier returns 0 when it is
		// missing, and then the app's own dialog offset dimension is used instead.
		int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarId <= 0) {
			statusBarId = AppResources.dimen.dislike_news_dialog_offset;
		}
		return resources.getDimensionPixelSize(statusBarId);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clearing the reference lets showDialog build a new dialog next time, however this one
		// was closed: outside touch, back key, submit or cancel.
		this.dialog = null;
	}

	/**
	 * Does nothing when no dialog is showing.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// clicked listener
	@Override
	public void onClick(View view) {
		// Only the cancel button is registered with this listener; it closes the dialog without
		// reporting or removing anything.
		int viewId = view.getId();
		if (viewId == AppResources.id.cancel_view) {
			dismiss();
		}
	}
}
