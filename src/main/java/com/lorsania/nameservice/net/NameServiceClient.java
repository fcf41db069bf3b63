/*
 * Sends asynchronous GET requests for the name-service configuration, building the URL from the
 * given NameServiceConfig. It sends the stored Last-Modified value back as If-Modified-Since. The
 * package-visible lastModifiedStore field lets ConfigHttpResponseHandler record the new timestamp
 * after a successful response that carries one.
 */
package com.lorsania.nameservice.net;

import android.content.Context;
import android.text.TextUtils;

import com.lorsania.nameservice.LastModifiedStore;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

public class NameServiceClient {
    
    private static final String TAG = NameServiceClient.class.getSimpleName(); 
    
    private Context context;
    
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    
    private ServiceUrlBuilder urlBuilder;
    
    LastModifiedStore lastModifiedStore;
    
    public NameServiceClient(Context c, NameServiceConfig config) {
        context = c;
        urlBuilder = new ServiceUrlBuilder(config.getBaseUrl(), config.getProduct(), 
                config.getVersionCode(), config.getClientId());
        lastModifiedStore = new LastModifiedStore(context);
    }
    
    public void fetchConfig(final ConfigCallback callback) {
        String url = urlBuilder.getUrl();
        
        // The header array stays null when no timestamp is stored, for example on the first fetch,
        // so that request is unconditional.
        Header[] header = null;
        final String lastModified = lastModifiedStore.getLastModified();
        if (!TextUtils.isEmpty(lastModified)) {
            header = new Header[]{new BasicHeader("If-Modified-Since", lastModified)};
        }
        
        ConfigHttpResponseHandler responseHandler = new ConfigHttpResponseHandler(this, callback);
        httpClient.get(context, url, header, null, responseHandler);
    }

}
