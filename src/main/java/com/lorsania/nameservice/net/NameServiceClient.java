package com.lorsania.nameservice.net;

import android.content.Context;
import android.text.TextUtils;

import com.lorsania.nameservice.LastModifiedStore;
import com.loopj.android.http.a_2;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class NameServiceClient {
    
    private static final String TAG = NameServiceClient.class.getSimpleName(); 
    
    private Context context;
    
    private a_2 httpClient = new a_2("name_service");
    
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
        
        Header[] header = null;
        final String lastModified = lastModifiedStore.getLastModified();
        if (!TextUtils.isEmpty(lastModified)) {
            header = new Header[]{new BasicHeader("If-Modified-Since", lastModified)};
        }
        
        ConfigHttpResponseHandler responseHandler = new ConfigHttpResponseHandler(this, callback);
        httpClient.a(context, url, header, null, responseHandler);
    }

}
