/*
 * Gesture states of PullToRefreshBase. REFRESHING and MANUAL_REFRESHING are handled the same way
 * everywhere.
 */
package io.topstory.news.pull;

enum PullState {
    // stateless
    RESET,

    // normal state
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING,
    MANUAL_REFRESHING
}
