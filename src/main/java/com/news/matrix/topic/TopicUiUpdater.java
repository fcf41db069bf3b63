/*
 * Applies a parsed topic to the activity on the UI thread: it fills the header or removes it,
 * hands section titles and news to the adapter, expands each section, sets the screen title from
 * the topic type, hides the empty view and enables sharing.
 */
package com.news.matrix.topic;

import android.view.View;

import io.topstory.news.util.NewsUtil;

class TopicUiUpdater implements Runnable {
    final TopicDetailCallback callback;

    TopicUiUpdater(TopicDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //如果没有主Item消息的新闻，headerView不显示
        if (!callback.activity.headerView.bindData(callback.activity.topicNews)) {
            callback.activity.listView.removeHeaderView(callback.activity.headerView);
        }
        callback.activity.adapter.setData(
                callback.activity.topicNews.getCategoryTitles(), callback.activity.topicNews.getCategoryNews());
        // Expanding each group keeps every section open, because the activity consumes group
        // clicks.
        for (int i = 0; i < callback.activity.topicNews.getCategoryNews().size(); i++) {
            callback.activity.listView.expandGroup(i);
        }
        callback.activity.titleView.setText(NewsUtil.getTopicTypeName(callback.activity, callback.activity.topicNews.getType()));
        callback.activity.emptyView.setVisibility(View.GONE);
        callback.activity.shareView.setEnabled(true);
    }
}
