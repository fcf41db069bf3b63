/*
 * Full-screen news list for one category tab, found by an id taken from the intent or restored
 * from saved state. onCreate builds and themes the views, then loadNews binds the tab to the
 * NewsContent list and starts an automatic refresh, or closes the screen if no tab has that id.
 * When the tab is disabled, a banner offers to add it. Accepting enables the tab, moves it to the
 * second slot of the tab list and passes the reordered list to NewsTabManager. The id is saved
 * across recreation, and any pending refresh is cancelled on destroy.
 */
package io.topstory.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.lorsania.util.UIUtil;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.home.view.NewsContent;
import com.news.matrix.sport.R;

import io.topstory.news.data.Tab;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.NewsUtil;

import java.util.List;

public class NewsSingleCategoryActivity extends BaseActionBarActivity implements View.OnClickListener{
	private NewsContent newsContent;
	private TextView titleView;
	private ImageView homeButton;
	private ImageView backButton;
	private View addHiddenTabContainer;
	private ImageView addHiddenTabButton;
	/**
	 * Holds -1 until it is read from saved state or the intent; it is the id looked up in
	 * NewsTabManager.
	 */
	private int newsTid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			newsTid = savedInstanceState.getInt("news_tid", newsTid);
		}
		initViews();
		loadNews();
	}

	private void initViews() {
		setContentView(R.layout.news_single_category_activity_view);
		backButton = (ImageView) findViewById(R.id.back);
		homeButton = (ImageView) findViewById(R.id.home);
		addHiddenTabButton = (ImageView) findViewById(R.id.add_hidden_tab_button);
		addHiddenTabContainer = findViewById(R.id.add_hidden_tab_container);
		newsContent = (NewsContent) findViewById(R.id.category_list_news_conent);
		titleView = (TextView) findViewById(R.id.title);
		addHiddenTabButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		applyTheme();
	}

	private void loadNews() {
		// The intent extra wins, and the value restored in onCreate is only the fallback when the
		// intent carries no id.
		newsTid = getIntent().getIntExtra("news_tid", newsTid);
		Tab tab = NewsTabManager.getInstance().findTabById(newsTid);
		if(null == tab) {
			finish();
		} else {
			// Only a disabled tab shows the banner whose button leads to addHiddenTab.
			if (!tab.enabled) {
				addHiddenTabContainer.setVisibility(View.VISIBLE);
			}
			titleView.setText(tab.name);
			newsContent.bindChannel(tab);
			newsContent.refreshAuto();
		}
	}

	private void applyTheme() {
		findViewById(R.id.root_container)
				.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color));
		backButton.setImageDrawable(LayoutDirection.mirrorDrawable(
				NightModeUtils.getDrawable2(this, R.drawable.back_gray), true));
		homeButton.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.home_gray));
		titleView.setTextColor(NightModeUtils.getColor2(this, R.color.news_common_text_color));
		findViewById(R.id.divider).setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_divider_color));
		((TextView)findViewById(R.id.add_hidden_tab_text)).setTextColor(
				NightModeUtils.getColor2(this, R.color.news_common_text_color5));
		addHiddenTabContainer.setBackgroundColor(NightModeUtils.getColor2(this, R.color.news_common_background_color7));
		addHiddenTabButton.setImageDrawable(LayoutDirection.mirrorDrawable(
				NightModeUtils.getDrawable2(this, R.drawable.icon_detail_unsubscribed), true));
	}

	@Override
	public void onBackPressed() {
		closeWithTransition();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back) {
			closeWithTransition();
		} else if (id == R.id.add_hidden_tab_button) {
			addHiddenTab();
		} else if (id == R.id.home) {
			NewsUtil.startMainActivity(this);
		}
	}

	private void addHiddenTab() {
		// The banner is hidden even when the loop below finds no matching tab.
		addHiddenTabContainer.setVisibility(View.GONE);
		Tab newsTabInfo = null;
		// Changes to this list take effect through onTabsChanged. Example: with [A on, B on, C
		// off, D off] and newsTid equal to D's id, the loop checks index 3, matches, and the list
		// becomes [A, D, B, C]. Index 0 is never examined. An enabled tab or a missing id leaves
		// newsTabInfo null, so nothing changes.
		List<Tab> tabs = NewsTabManager.getInstance().copyTabs();
		// hidden tabs are at the end; stop at the first enabled one
		for (int i=tabs.size()-1; i>0; --i) {
			Tab tab = tabs.get(i);
			if (tab.enabled) {
				break;
			}
			if (tab.id == newsTid) {
				newsTabInfo = tab;
				tab.enabled = true;
				break;
			}
		}
		if (newsTabInfo != null) {
			tabs.remove(newsTabInfo);
			// Inserting at index 1 places the newly enabled tab right after the first tab.
			tabs.add(1, newsTabInfo);
			NewsTabManager.getInstance().onTabsChanged(tabs);
			UIUtil.showToast(this, R.string.added_successfully);
		}
	}

	private void closeWithTransition() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onDestroy() {
		// Stops any refresh started by refreshAuto before the views are torn down.
		newsContent.cancelRefresh();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Pairs with the restore in onCreate, so a recreated screen can still look up the same
		// tab.
		savedInstanceState.putInt("news_tid", newsTid);
		super.onSaveInstanceState(savedInstanceState);
	}
}
