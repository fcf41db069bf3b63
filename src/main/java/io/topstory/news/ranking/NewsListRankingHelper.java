/*
 * Drives the hot-ranking news tab. requestRanking hands a RankingRequestCallback to
 * RankingRequestManager, and that callback calls back here to parse the response and deliver the
 * result. Results and errors reach the NewsCallback on the UI thread through NotifySuccessTask and
 * NotifyFailureTask. On failure with caching allowed, a non-empty cached list from the session is
 * delivered as a success instead of an error. Parsing flattens the ranking groups into one list,
 * and each item carries its group's name, English name, feature and position.
 */
package io.topstory.news.ranking;

import com.lorsania.util.UIUtil;

import io.topstory.news.common.data.NewsDataType;
import io.topstory.news.data.News;
import io.topstory.news.data.Tab;
import io.topstory.news.resources.AppResources;
import io.topstory.news.session.NewsCallback;
import io.topstory.news.session.NewsSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表 热榜功能 Helper类
 *
 */

@SuppressWarnings("unused")
public class NewsListRankingHelper {

    private static final HashMap<String, Integer> iconsByType = new HashMap<String, Integer>();

    static {
        iconsByType.put("click", AppResources.drawable.icon_list_hot_click);
        iconsByType.put("comment", AppResources.drawable.icon_list_hot_comment);
        iconsByType.put("like", AppResources.drawable.icon_list_hot_like);
        iconsByType.put("favorite", AppResources.drawable.icon_list_hot_favorite);
        iconsByType.put("share",AppResources.drawable.icon_list_hot_share);
        iconsByType.put("default", AppResources.drawable.icon_list_hot_default);
    }

    /**
     * @param type 热榜类型
     * @return 指定热榜类型图标的Id
     */
    public static int getIconRes(String type) {
        // Unknown or null types fall back to the "default" icon: for example, "click" maps to the
        // click icon, while "vote" gets the default one.
        Integer iconRedId = iconsByType.get(type);
        if(iconRedId != null) {
            return iconRedId;
        } else {
            return iconsByType.get("default");
        }
    }

    public static boolean isRankingNews(Tab tab) {
        return tab != null && (tab.type == NewsDataType.RANKING.getValue());
    }

    public static void requestRanking(boolean useCache, NewsSession listener, int feature, NewsCallback callback) {
        RankingRequestCallback act = new RankingRequestCallback(useCache, listener, callback);
        RankingRequestManager.getInstance().requestRanking(act, feature);
    }

    static void notifySuccess(List<News> newsList, NewsCallback listener) {
        UIUtil.runOnUiThread(new NotifySuccessTask(listener, newsList));
    }

    static void notifyFailure(int errorCode, boolean useCache, NewsSession newsSession, NewsCallback callback) {
        if (useCache) {
            List<News> cachedData = newsSession.loadCachedNews();
            if (cachedData != null && !cachedData.isEmpty()) {
                notifySuccess(cachedData, callback);
                return;
            }
        }

        UIUtil.runOnUiThread(new NotifyFailureTask(callback, errorCode));
    }

    static List<News> parseRankingList(JSONArray rankingArray) throws JSONException{
        List<News> newsList = new ArrayList<News>();

        int rankingCount = rankingArray.length();
        for (int i = 0; i < rankingCount; i++) {
            // Each array element must be a JSONObject. Any other element fails the cast, and the
            // callback's catch-all turns that exception into a failure notice.
            newsList.addAll(parseRankingGroup((JSONObject) rankingArray.get(i)));
        }
        return newsList;
    }


    private static List<News> parseRankingGroup(JSONObject rankingGroupItem) throws JSONException {

        String name = rankingGroupItem.getString("name");
        String nameEn = rankingGroupItem.getString("name_en");
        int feature = rankingGroupItem.getInt("feature");
        List<News> newsList = News.parseList2(rankingGroupItem.getJSONArray("news"));

        int size = newsList.size();
        for (int i = 0; i < size; i++) {
            News news = newsList.get(i);
            news.setName(name);
            news.setNameEn(nameEn);
            // The rank id is the item's index within its own group and restarts at 0 for each
            // group. With two groups of three items, the ids run 0, 1, 2, 0, 1, 2. The item view
            // shows the group header only for id 0.
            news.setRankId(i);
            news.setFeature(feature);
        }
        return newsList;
    }
}
