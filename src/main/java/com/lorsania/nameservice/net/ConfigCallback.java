/*
 * Receives the JSON body of a successful configuration fetch.
 */
package com.lorsania.nameservice.net;

import org.json.JSONObject;

public interface ConfigCallback {
    
    void onConfig(JSONObject json);

}
