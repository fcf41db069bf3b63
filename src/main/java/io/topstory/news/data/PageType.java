/*
 * Page kinds, each with an integer code. Sub-pages take the parent code times 1000 plus an index:
 * DISCOVERY 16 gives 16001 to 16003, and SEARCH 19 gives 19001 and 19002.
 */
package io.topstory.news.data;

public enum PageType {

	INVALID(-1), RECOMMEND_TAB(1), RELATED_NEWS(3), TOP_NEWS(4), TABS(7), LOAD_MORE(8), PUSH(
			12), TOPIC(13), PHOTO_NEWS(14),SPLASH(15),DISCOVERY(16),WIDGET(17),DESKTOP(18),SEARCH(19),
	SUBSCRIPTION(20),FAVORITES(21),EXIT_GUIDE(22),FACEBOOK_PROMOTION(23),
		HOT_NEWS(24), ATLAS(99),

	DISCOVERY_BANNER(16001), DISCOVERY_RANKS(16002), DISCOVERY_SOURCE(16003),

	SEARCH_NORMAL_SOURCE(19001), SEARCH_HOT_SOURCE(19002),

	SUBSCRIPTION_USER(20001), SUBSCRIPTION_COMMEND(20002), SUBSCRIPTION_USER_LIST(20003);

	private int code;

	PageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
