/*
 * One pager page. The tab travels in the arguments bundle so it survives recreation, and the view
 * is a NewsContent bound to that tab. Loading starts whenever the page becomes visible, which can
 * happen before or after the view exists. For that reason both onActivityCreated and
 * setUserVisibleHint lead to onVisible, which needs newsContent to be set.
 */
package com.news.matrix.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.news.matrix.home.view.NewsContent;

import io.topstory.news.BaseMainFragment;
import io.topstory.news.data.Tab;

/**
 * One page of the home pager: a NewsContent bound to its tab, which loads once the page is shown.
 */
public class ContentFragment extends BaseMainFragment {
    private static final String ARG_TAB = "tab";

    private Tab tab;
    private NewsContent newsContent;

    public static ContentFragment newInstance(Tab tab) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments here because the system recreates fragments through the
        // no-argument constructor, restoring only their saved arguments.
        tab = (Tab) getArguments().getSerializable(ARG_TAB);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newsContent = new NewsContent(getActivity());
        newsContent.bindChannel(tab);
        return newsContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager marks the current page visible before its view exists, so the first page
        // loads here.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // newsContent is null before onCreateView and after onDestroyView. A hint that arrives
        // before the view exists is handled later by onActivityCreated.
        if (isVisibleToUser && newsContent != null) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        newsContent.refreshAuto();
    }

    @Override
    public void onDestroyView() {
        newsContent.cancelRefresh();
        // Cleared so that a later visibility hint skips onVisible until a new view is made.
        newsContent = null;
        super.onDestroyView();
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }
}
