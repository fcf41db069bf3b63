/*
 * No-op command returned for a missing context, an empty URL or an unrecognised topstory link, so
 * that callers always have a command to execute.
 */
package com.news.matrix.url;

public class EmptyUrlCommand extends UrlCommand {
	@Override
	public void execute() {
	}
}
