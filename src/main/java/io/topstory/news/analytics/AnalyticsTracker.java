/*
 * Gives static tracking entry points that each fix a Google Analytics event category (or send a
 * screen view) and pass the rest to GaTracker. Callers never deal with category strings, except
 * through trackCategory.
 */
package io.topstory.news.analytics;

public class AnalyticsTracker {

  public static void trackScreen(String screenName) {
    GaTracker.trackScreen(screenName);
  }

  public static void trackSplash(String action, String value) {
    GaTracker.trackEvent("splash", action, value);
  }

  public static void trackSwitch(String action, boolean on) {
    // A switch state becomes the label "open" or "close".
    GaTracker.trackEvent("switch", action, on ? "open" : "close");
  }

  public static void trackSubscription(String action, String value) {
    GaTracker.trackEvent("subscription", action, value);
  }

  public static void trackUninterested(String action, String value) {
    GaTracker.trackEvent("uninterested", action, value);
  }

  public static void trackClick(String value) {
    // A click is sent as a "detail" event with the action "click".
    trackDetail("click", value);
  }

  public static void trackDetail(String action, String value) {
    GaTracker.trackEvent("detail", action, value);
  }

  public static void trackRateGuide(String action, String label, int value) {
    // The label and number are joined, so "stars" with 5 gives the label "stars_5".
    GaTracker.trackEvent("rate_guide", action, label + "_" + value);
  }

  public static void trackError(String action, String value) {
    GaTracker.trackEvent("error", action, value);
  }

  public static void trackShare(String action, String label) {
    GaTracker.trackEvent("share", action, label);
  }

  public static void trackTopic(String action) {
    // Topic events carry no label.
    GaTracker.trackEvent("topic", action, null);
  }

  public static void trackReport(String label, String value){
    // The first argument is sent as the GA action and the second as the label.
    GaTracker.trackEvent("report", label, value);
  }

  public static void trackAd(String action, String value) {
    GaTracker.trackEvent("ad", action, value);
  }

  public static void trackCategory(String category, String action, String value) {
    GaTracker.trackEvent(category, action, value);
  }

  public static void trackFunnyLike(boolean like) {
    // The like state picks the action, and the label is always "click".
    GaTracker.trackEvent("newslist", like? "funny_like": "funny_dislike", "click");
  }

}
