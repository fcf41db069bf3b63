/*
 * Expandable-list adapter for the topic screen: groups are section titles and children are the
 * news of each section, both held in SparseArrays keyed by group position and replaced together
 * through setData. Before setData both arrays are null, so every count is zero and every lookup
 * gives null. Each child row picks an item-view class from the news display type, reuses the
 * recycled view only when it is already that class, and binds the news with one shared image-load
 * listener. getChildType maps the same display type onto an index in VIEW_TYPES so the list
 * recycles rows by kind.
 */
package com.news.matrix.topic;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.news.matrix.topic.item.TopicAtlasNewsItemView;
import com.news.matrix.topic.item.TopicBigNewsItemView;
import com.news.matrix.topic.item.TopicMultiNewsItemView;
import com.news.matrix.topic.item.TopicSingleNewsItemView;
import com.news.matrix.topic.item.TopicTextNewsItemView;

import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.FunnyNewsItemView;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDisplayType;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemView2;

import java.util.List;

class TopicListAdapter extends BaseExpandableListAdapter {
    /**
     * Looked up with get(position), so positions line up with titles only when the keys run from 0
     * to size minus 1.
     */
    private SparseArray<String> groupTitles;
    private SparseArray<List<News>> groups;
    private Context context;

    private NewsImageLoadListener itemHelper = new NewsImageLoadListener();

    public TopicListAdapter(Context context) {

        this.context = context;
    }


    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        List<News> news = null;
        if (groups != null) {
            // A group with no entry under this key counts as empty rather than failing.
            news = groups.get(groupPosition);
            count = news == null ? 0 : news.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    public String getGroupTitle(int groupPosition) {
        return groupTitles == null ? null : groupTitles.get(groupPosition);
    }

    public News getNews(int groupPosition, int childPosition) {
        News news = null;
        if (groups != null) {
            List<News> section = groups.get(groupPosition);
            // A missing section gives null; childPosition must fall within that section's list.
            news = section == null ? null : section.get(childPosition);
        }
        return news;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getNews(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        News news = getNews(groupPosition, childPosition);
        // Missing items get id 0; since hasStableIds returns false, the list does not rely on
        // these ids across data changes.
        return news == null ? 0 : news.getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHeaderView headerView;
        // A recycled header is reused only if it is a GroupHeaderView; anything else gets a fresh
        // one.
        if (convertView instanceof GroupHeaderView) {
            headerView = (GroupHeaderView) convertView;
        } else {
            headerView = new GroupHeaderView(context);
        }
        headerView.setTitle(getGroupTitle(groupPosition));
        return headerView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View itemView, ViewGroup parent) {

        // Example: for news whose display type is MULTI, a recycled TopicSingleNewsItemView fails
        // the instanceof check in that branch, so a new TopicMultiNewsItemView is built instead.
        int type = resolveNewsType(groupPosition, childPosition);
        News news = getNews(groupPosition, childPosition);
        NewsItemView2 child;
        if (type == NewsDisplayType.SINGLE.getValue()) {
            if (!(itemView instanceof TopicSingleNewsItemView)) {
                child = new TopicSingleNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        } else if (type ==NewsDisplayType.NONE.getValue()){
            if (!(itemView instanceof TopicTextNewsItemView)) {
                child = new TopicTextNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        } else if (type == NewsDisplayType.MULTI.getValue()) {
            if (!(itemView instanceof TopicMultiNewsItemView)) {
                child = new TopicMultiNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        } else if (type == NewsDisplayType.ATLAS.getValue() || type == NewsDisplayType.ATLAS_CARD.getValue()){
            if (!(itemView instanceof TopicAtlasNewsItemView)) {
                child = new TopicAtlasNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        }else if (type == NewsDisplayType.BIG.getValue()){
            if (!(itemView instanceof TopicBigNewsItemView)) {
                child = new TopicBigNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        }else if (type == NewsDisplayType.FUNNY.getValue()) {
            if (!(itemView instanceof FunnyNewsItemView)) {
                child = new FunnyNewsItemView(context);
            } else {
                child = (NewsItemView2) itemView;
            }
        } else {
            // unsupported type: a 1x1 placeholder view
            itemView = new View(context);
            // AbsListView.LayoutParams are the params type the list expects on its rows.
            itemView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
            return itemView;
        }
        // Binding comes after selection, so a reused view is overwritten with this position's
        // news.
        child.bindNews(news, itemHelper);
        return (View) child;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both arrays should use the same group keys; they are stored by reference, and
     * notifyDataSetChanged makes the list query the counts and views again.
     */
    public void setData(SparseArray<String> titles, SparseArray<List<News>> news) {
        this.groupTitles = titles;
        groups = news;
        notifyDataSetChanged();
    }

    /**
     * The order of these values sets the child view-type indices; getChildTypeCount reports the
     * length, six.
     */
    private static final int[] VIEW_TYPES = { NewsDisplayType.NONE.getValue(), NewsDisplayType.ATLAS.getValue(), NewsDisplayType.BIG.getValue(),
            NewsDisplayType.MULTI.getValue(), NewsDisplayType.SINGLE.getValue(), NewsDisplayType.ATLAS_CARD.getValue()};

    private int resolveNewsType(int section, int position) {
        News news = getNews(section, position);
        NewsDisplayType cardType = NewsDisplayType.typeOf(news);
        return cardType.getValue();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The list needs a type index below getChildTypeCount, not a raw display value, so the
        // value is looked up in VIEW_TYPES.
        return NewsUtil.indexOfInt(VIEW_TYPES, resolveNewsType(groupPosition, childPosition));
    }

    @Override
    public int getChildTypeCount() {
        return VIEW_TYPES.length;
    }
}
