/*
 * Builds the configuration request URL by appending path segments to a parsed base URI.
 */
package com.lorsania.nameservice.net;

import android.net.Uri;

public class ServiceUrlBuilder {
    
    private Uri baseUri;
    private int versionCode;
    private String clientId;
    private String product;
    
    public ServiceUrlBuilder(String url, String product, int versionCode, 
            String clientId) {
        baseUri = Uri.parse(url);
        this.product = product;
        this.clientId = clientId;
        this.versionCode = versionCode;
    }
    
    private Uri.Builder addressUriBuilder() {
        return baseUri.buildUpon().appendPath("address");
    }
    
    public String getUrl() {
        return addressUriBuilder()
                .appendPath("en")
                .appendPath(product)
                .appendPath(String.valueOf(versionCode))
                .appendPath(clientId)
                .toString();
    }

}
