/*
 * Keeps the Last-Modified value from the configuration response in a private SharedPreferences
 * file named name_service_config, under the key last_modified_time.
 */
package com.lorsania.nameservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsania.util.EditorApplier;

public class LastModifiedStore {
    
    private Context context;
    private SharedPreferences preferences;
    
    public LastModifiedStore(Context context) {
        this.context = context;   
    }
    
    /**
     * Opens the preferences on first use and reuses that instance afterwards.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("name_service_config", 
                    Context.MODE_PRIVATE);
        }
        return preferences;
    }
    
    /**
     * An empty result means nothing was stored, and fetchConfig then sends no conditional header.
     */
    public String getLastModified() {
        return getPreferences().getString(
                "last_modified_time", "");
    }
    
    public void setLastModified(String modified) {
        EditorApplier.getInstance().apply(getPreferences().edit().putString(
                "last_modified_time", modified));
    }
}
