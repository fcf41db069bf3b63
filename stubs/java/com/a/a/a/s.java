/*
 * Stand-in for the crash reporter's custom analytics event (Answers CustomEvent), which no
 * registry serves. It only holds its name and attributes; a_2 in this package keeps the events.
 */
package com.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class s {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public s(String name) {
        this.name = name;
    }

    public s a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
