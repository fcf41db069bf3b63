/*
 * Static helpers that pair lifecycle events into tag calls, with one key per area: "tabList" for
 * tab lists, "detail" for detail pages and "requestDetail" for detail requests. A show or start
 * event calls putTag, and a hide or finish event calls removeTag under the same key. News lists
 * are logged item by item through logNews, and a null list is skipped.
 */
package io.topstory.news.stats;

import io.topstory.news.data.News;

import java.util.HashMap;
import java.util.List;

/**
 * Stat可视化帮助类，仅供调试用
 *
 */

public class NewsStatLogger {

   private static HashMap<String, Object> tags = new HashMap<String, Object>();

   public static void logNewsListTypes(List<News> newsList) {
      if (newsList != null) {
         for (News news : newsList) {
            logNews(news, "news type");
         }
      }
   }

   public static void logOpenNewsType(News news) {
      logNews(news, "open news type");
   }

   private static void logNews(News news, String tag) {
   }

    public static void logTabShow(String tag) {
      putTag("tabList", tag);
   }

    public static void logTabHide(String tag) {
      removeTag("tabList", tag);
   }

    public static void logDetailShow(String tag) {
      putTag("detail", tag);
   }

    public static void logDetailHide(String tag) {
      removeTag("detail", tag);
   }

    public static void logRequestDetailStart() {
      putTag("requestDetail", "start request detail");
   }

    public static void logRequestDetailFinish() {
      removeTag("requestDetail", "finish request detail");
   }

    private static void putTag(String key, String msg) {
   }

    private static void removeTag(String name, String msg) {
   }
}
