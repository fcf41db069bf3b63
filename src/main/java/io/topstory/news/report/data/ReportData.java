/*
 * Holds one news report for ReportRequestWrapper. wid, sourceId, reason and channel are fixed at
 * construction; source, entry and the two text extras are optional setters.
 */
package io.topstory.news.report.data;

import io.topstory.news.subscription.data.BaseSource;

public class ReportData {
    private long wid;
    private int sourceId;
    /**
     * When this is null, report sends no srcid, srctype or q parameter.
     */
    private BaseSource source;
    /**
     * Stays 0 unless setEntry is called, and is always sent as the entry query parameter.
     */
    private int entry;
    private int reason;
    private String reasonExtra;
    private int channel;
    private String channelExtra;

    public ReportData(long wid, int sourceId, int reason, int channel) {
        this.wid = wid;
        this.sourceId = sourceId;
        this.reason = reason;
        this.channel = channel;
    }

    public long getWid() {
        return wid;
    }

    public int getSourceId() {
        return sourceId;
    }

    public BaseSource getSource() {
        return source;
    }

    public void setSource(BaseSource source) {
        this.source = source;
    }

    public int getEntry() {
        return entry;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonExtra() {
        return reasonExtra;
    }

    public void setReasonExtra(String reasonExtra) {
        this.reasonExtra = reasonExtra;
    }

    public int getChannel() {
        return channel;
    }

    public String getChannelExtra() {
        return channelExtra;
    }

    public void setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
    }
}
