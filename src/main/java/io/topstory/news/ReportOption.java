package io.topstory.news;

/**
 * One reason a news item can be reported for: the title shown in the list and the value sent to
 * the server.
 */
public class ReportOption {

    private String title;
    private int reasonId;

    public ReportOption(String title, int reasonId) {
        this.title = title;
        this.reasonId = reasonId;
    }

    public String getTitle() {
        return title;
    }

    public int getReasonId() {
        return reasonId;
    }

    /**
     * The key the analytics label is built from: the reason's value as text.
     */
    public String getReasonKey() {
        // Two options with the same reasonId give the same key, so their analytics labels cannot
        // be told apart.
        return String.valueOf(reasonId);
    }

    @Override
    public String toString() {
        return "ReportOption{title=" + title + ", reasonId=" + reasonId + "}";
    }
}
