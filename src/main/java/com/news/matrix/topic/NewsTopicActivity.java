/*
 * Screen for one topic: it reads the parcelable "news" extra, builds an expandable list with a
 * header item, and requests the topic's details by that news id. A TopicDetailCallback receives
 * the response and, through TopicUiUpdater or EmptyViewErrorTask, reads and changes this
 * activity's package-visible fields directly: topicNews, the adapter, the header, the title, the
 * share button and the empty view. Until a result arrives the empty view shows loading, and
 * tapping it retries the request. Share stays disabled until data has loaded, and group clicks are
 * consumed so sections cannot collapse.
 */
package com.news.matrix.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsania.util.LayoutDirection;
import com.news.matrix.common.BaseActionBarActivity;
import com.news.matrix.sport.R;

import io.topstory.news.analytics.AnalyticsTracker;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.PageType;
import io.topstory.news.data.Topic;
import io.topstory.news.nightmode.NightModeUtils;
import io.topstory.news.util.AppIntentUtil;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.CommonEmptyView;
import io.topstory.news.view.NewsItemView2;
import io.topstory.news.view.TopicNewsItemView;

public class NewsTopicActivity extends BaseActionBarActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private ImageView backView;
    TextView titleView;
    ImageView shareView;
    private ImageView homeView;
    ExpandableListView listView;
    CommonEmptyView emptyView;

    TopicNewsItemView headerView;
    private News news;
    Topic topicNews;
    TopicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the news extra there is no id to request, so the activity closes at once; the
        // return keeps the view setup from running on a finishing activity.
        news = getIntent().getParcelableExtra("news");
        if (news == null) {
            finish();
            return;
        }

        // Order matters: initList and applyTheme use views that initViews looks up.
        initViews();
        initList();
        applyTheme();
    }

    private void initViews() {
        setContentView(R.layout.news_topic_activity_layout);
        backView = (ImageView) findViewById(R.id.topic_back);
        titleView = (TextView) findViewById(R.id.topic_title);
        shareView = (ImageView) findViewById(R.id.topic_share);
        homeView = (ImageView) findViewById(R.id.topic_home);
        listView = (ExpandableListView) findViewById(R.id.topic_listview);
        emptyView = (CommonEmptyView) findViewById(R.id.topic_empty_view);

        // Share reads topicNews, which stays null until TopicUiUpdater enables this button after a
        // successful load.
        shareView.setEnabled(false);
        shareView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setSelector(NightModeUtils.getDrawable2(this,
                R.drawable.transparent_background_color_drawable));
        headerView = new TopicNewsItemView(this);
        // The header is added here, before initList calls setAdapter, which older ListView
        // versions require; TopicUiUpdater may remove it later.
        listView.addHeaderView(headerView);
    }

    private void initList() {
        adapter = new TopicListAdapter(this);
        listView.setAdapter(adapter);
        // Loading is shown before the request goes out, so the empty view covers the list until a
        // callback replaces that state.
        emptyView.showLoading();
        loadTopicNews();
    }

    private void loadTopicNews() {
        // Each request gets its own callback, which writes its result back into this activity.
        NewsRequestWrapper.getInstance().requestTopicNews(news.getId(),
                new TopicDetailCallback(this));
    }

    private void applyTheme() {
        findViewById(R.id.root_container).setBackgroundColor(
                NightModeUtils.getColor2(NewsTopicActivity.this, R.color.news_common_background_color6));
        backView.setImageDrawable(LayoutDirection.mirrorDrawable(NightModeUtils.getDrawable2(this,
                R.drawable.back_gray), true));
        shareView.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.share_gray));
        homeView.setImageDrawable(NightModeUtils.getDrawable2(this, R.drawable.home_gray));
        titleView.setTextColor(NightModeUtils.getColor2(NewsTopicActivity.this, R.color.news_common_text_color));
        findViewById(R.id.topic_divider).setBackgroundColor(
                NightModeUtils.getColor2(NewsTopicActivity.this, R.color.news_common_divider_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("TopicPage");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topic_back) {
            closeTopic();
        } else if (id == R.id.topic_home) {
            NewsUtil.startMainActivity(this);
        } else if (id == R.id.topic_share) {
            // Info type 3 is set on this news before its share URL is built from it.
            news.setInfoType(3);
            AppIntentUtil.share(this, topicNews.getTitle(), NewsUtil.getNewsShareUrl(news),
                    topicNews.getImage(), topicNews.getSummary());
            AnalyticsTracker.trackShare("click", "in_topic");
        } else if (id == R.id.topic_empty_view) {
            // Tapping the empty view, for example after a failure, re-issues the request and
            // returns to the loading state.
            loadTopicNews();
            emptyView.showLoading();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the click stops the list from collapsing groups; TopicUiUpdater expands all of
        // them.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {

        // The local news shadows the field; this.news below is the topic's own news, whose id is
        // passed along with the tapped item.
        News news = adapter.getNews(groupPosition, childPosition);
        if (news != null) {
            // The item is marked before the row is rebound below, so the rebound view reflects the
            // new marked state.
            news.setMarked(true);
            NewsUtil.openNewsUrlWithId(this, news, news.getTabKey(), this.news.getId(),
                    PageType.TOPIC.getCode());
            AnalyticsTracker.trackTopic("click");
        }

        if (v instanceof NewsItemView2) {
            ((NewsItemView2) v).bindNews(news, null);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The back key and the toolbar back button share closeTopic, so both play the same exit
        // animation.
        closeTopic();
    }

    private void closeTopic() {
        finish();
        // Called after finish() so this slide replaces the default exit animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
