/*
 * Handles a successful JSON response to the configuration request. It saves the response's
 * Last-Modified header, when present and non-empty, into the client's store, then hands the JSON
 * object to the callback.
 */
package com.lorsania.nameservice.net;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class ConfigHttpResponseHandler extends JsonHttpResponseHandler {
    
    final NameServiceClient client;
    final ConfigCallback callback;
    
    ConfigHttpResponseHandler(NameServiceClient client, ConfigCallback callback) {
        this.client = client;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        Header modifiedHeader = null;
        if (headers != null) {
            // Header names are compared case-insensitively, and the first match ends the search.
            for (Header h: headers) {
                if ("Last-Modified".equalsIgnoreCase(h.getName())) {
                    modifiedHeader = h;
                    break;
                }
            }
        }
        if (modifiedHeader != null) {
            String lastModified = modifiedHeader.getValue();
            if (!TextUtils.isEmpty(lastModified)) {
                client.lastModifiedStore.setLastModified(lastModified); 
            }
        }
        // A null callback still lets the timestamp be saved above.
        if (callback != null) {
            callback.onConfig(object);
        }
    }
}
