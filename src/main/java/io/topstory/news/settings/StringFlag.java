/*
 * Pairs a text label with an on/off flag, both public and mutable.
 */
package io.topstory.news.settings;

public class StringFlag {

    public String label;
    public boolean enabled;

    public StringFlag(String label, boolean enabled) {
        super();
        this.label = label;
        this.enabled = enabled;
    }
}
