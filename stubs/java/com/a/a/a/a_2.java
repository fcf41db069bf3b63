/*
 * Stand-in for the crash reporter's analytics kit (Answers), which no registry serves.
 * It keeps the custom events it is given in memory and logs them; it sends nothing.
 */
package com.a.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final List<s> events = new ArrayList<s>();

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(s event) {
        events.add(event);
        Log.i("AnswersStub", "custom event " + event);
    }
}
