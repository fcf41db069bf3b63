/*
 * Tracks the news pager adapters and finds news in them by content id or by news id, for callers
 * that need results as JSON or need more items loaded. Only the pager at index 0 is ever searched.
 * Each lookup goes from that pager's ContentFragment to its NewsContent and then to that content's
 * NewsAdapter, and a null at any step counts as not found. Missing lookups become failure JSON, a
 * silent no-op, or the shared fallback image listener.
 */
package io.topstory.news.util;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.news.matrix.home.ContentFragment;
import com.news.matrix.home.view.NewsContent;

import io.topstory.news.ContentPagerAdapter;
import io.topstory.news.NewsAdapter;
import io.topstory.news.NewsImageLoadListener;
import io.topstory.news.NewsListListener;
import io.topstory.news.data.News;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 注册News页面的adapter，并从中查找新闻
 */
public class ContentRegistry {
    /**
     * Created eagerly, so the single shared list of pagers exists from the first use of the class.
     */
    private static ContentRegistry instance = new ContentRegistry();

    private ArrayList<ContentPagerAdapter> pagers;
    /**
     * Default listener returned by getImageCache when no adapter matches the content id.
     */
    private ImageLoadingListener imageCache;

    public static ContentRegistry getInstance() {
        return instance;
    }

    private ContentRegistry() {
        pagers = new ArrayList<>();
        imageCache = new NewsImageLoadListener();
    }

    public void registerPager(ContentPagerAdapter pager) {
        pagers.add(pager);
    }

    /**
     * Removes the most recently registered pager, so registration behaves like a stack, and does
     * nothing when the list is empty. Lookups still use index 0, which is the earliest pager still
     * registered.
     */
    public void unregisterPager() {
        if (pagers.size() > 0) {
            pagers.remove(pagers.size() - 1);
        }
    }

    /**
     * Returns failure JSON when there is no pager, no fragment for the id, or no adapter;
     * otherwise the adapter builds the JSON from newsId and count.
     */
    public JSONObject getNewsList(int contentId, long newsId, int count) {
        NewsAdapter newsAdapter = findNewsAt(contentId);
        return newsAdapter == null ? JsonResponses.failureResponse() : newsAdapter.getNewsJson(newsId, count);
    }

    /**
     * When no adapter is found, nothing happens and the listener is never called.
     */
    public void loadNews(int contentId, long newsId, NewsListListener listener) {
        NewsAdapter newsAdapter = findNewsAt(contentId);
        if (newsAdapter != null) {
            newsAdapter.loadNewsAfter(newsId, listener);
        }
    }

    public ImageLoadingListener getImageCache(int contentId) {
        NewsAdapter newsAdapter = findNewsAt(contentId);
        return newsAdapter != null ? newsAdapter.getViewCache() : imageCache;
    }

    public JSONObject getNewsJson(long newsId) {
        News news = findNews(newsId);
        return news == null ? JsonResponses.failureResponse() : news.toJson();
    }

    /**
     * Walks the first pager's fragments in position order and returns the first news item whose id
     * matches, or null. Each fragment is cast to ContentFragment, so any other fragment type would
     * throw here.
     */
    private News findNews(long newsId) {
        News foundNews = null;
        if (pagers.size() != 0) {
            ContentPagerAdapter pager = pagers.get(0);

            for (int i = 0; i < pager.getCount(); ++i) {
                ContentFragment fragment = (ContentFragment) pager.getFragmentByPosition(i);
                NewsAdapter adapter = getNewsManager(fragment);
                if (adapter != null) {
                    News news = adapter.findNewsById(newsId);
                    if (news != null) {
                        foundNews = news;
                        break;
                    }
                }
            }
        }

        return foundNews;
    }

    private NewsAdapter findNewsAt(int contentId) {
        if (pagers.size() == 0) {
            return null;
        }

        ContentPagerAdapter pager = pagers.get(0);
        ContentFragment fragment = (ContentFragment) pager.getFragmentById(contentId);
        return getNewsManager(fragment);
    }

    /**
     * Each null step (fragment, content or adapter) yields null rather than an exception.
     */
    private NewsAdapter getNewsManager(ContentFragment fragment) {
        if (fragment == null) {
            return null;
        }

        NewsContent newsContent = fragment.getNewsContent();
        if (newsContent == null) {
            return null;
        }

        return newsContent.getAdapter();
    }
}
