/*
 * Parses one time-switch config object into an id, an enabled flag and a list of integers. The
 * static parse method creates an instance and fills it through readFields. Only the time list is
 * exposed.
 */
package io.topstory.news.config.timeswitch;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeSwitch {

    public static TimeSwitch parse(JSONObject json) throws JSONException {
        TimeSwitch timeSwitch = new TimeSwitch();
        timeSwitch.readFields(json);
        return timeSwitch;
    }

    private long id;
    private boolean enabled;
    private ArrayList<Integer> timeList;

    private void readFields(JSONObject json) throws JSONException {

        id = json.getLong("id");
        // The JSON key "switch" holds the enabled flag, and getBoolean throws if it is missing.
        enabled = json.getBoolean("switch");
        JSONArray timeJsonArray = json.getJSONArray("time_list");
        if(timeJsonArray != null){
            timeList = new ArrayList<>();
            for(int i = 0; i < timeJsonArray.length(); i++){
                Object obj = timeJsonArray.get(i);
                // Each element is converted through its string form, so 8 and "8" both give 8,
                // while "8.5" throws NumberFormatException instead of JSONException.
                timeList.add(Integer.parseInt(obj.toString()));
            }
        }
    }

    public ArrayList<Integer> getTimeList() {
        return timeList;
    }
}
