/*
 * Ways the app can be launched, each carrying the string value reported for it.
 */
package io.topstory.news.data;

public enum LaunchSource {

	HOME("home"), TOP("top"), PUSH("push"), AUTO("auto"), WIDGET("desk_widget");

	private String value;

	LaunchSource(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
