/*
 * Base for HTTP requests. It lazily builds one Apache HTTP client shared by all requests. It also
 * builds a query URL from the collected device data plus this request's extra params.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.AsyncRequest;
import ru.pelraro.android.mytarget.core.net.PersistentCookieStore;
import ru.pelraro.android.mytarget.core.providers.DataProvider;
import ru.pelraro.android.mytarget.core.utils.DeviceInfo;

public abstract class HttpRequest extends AsyncRequest { 
	/**
	 * Static, so every request shares the client built on the first getHttpClient call.
	 */
	private static DefaultHttpClient httpClient = null;
	protected Map<String, String> extraParams;
	protected String url;
	public final String getUrl() { return this.url; }
	
	public static DefaultHttpClient getHttpClient(Context context) {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			// Ten-second connect and read timeouts; redirects are not followed.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, false);
			
			httpClient = new DefaultHttpClient(params);
			// The first call decides the cookie store: with a null context the cached client has
			// no persistent cookies.
			if (context != null)
				httpClient.setCookieStore(new PersistentCookieStore(context));
			
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
		}
		return httpClient;
	}
	
	public HttpRequest(String url) {
		this.url = url;
	}
	
	public HttpRequest(String url, Map<String, String> extraParams) {
		this.url = url;
		this.extraParams = extraParams;
	}
	
	protected final String buildUrl(Context context) {
		try {
			// Collection errors are only logged, so the URL is still built from whatever data the
			// provider holds.
			DataProvider.getInstance().collectData(context);
			
			if (DeviceInfo.isSet() == false) {
				// Device info is captured once per process, on the first successful build.
				DeviceInfo.set(DataProvider.getInstance().getDeviceProvider().getDeviceData());
			}
		} catch (Throwable t) {
			Tracer.d("Error collecting data: " + t);
		}
		
		Map<String, String> params = new HashMap<String, String>();
		DataProvider.getInstance().putDataTo(params);
		if (this.extraParams != null)
			params.putAll(this.extraParams);
		
		String result = this.url;
		
		boolean first = true;
		for (Entry<String, String> entry : params.entrySet()) {
			String key, value;
			value = entry.getValue();
			// Entries with null values are left out entirely.
			if (value == null) continue;
			
			key = entry.getKey();			
			try {
				// Only values are encoded, and keys are appended raw; if encoding fails, the raw
				// value is used.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Tracer.d(e.getMessage());
			}
			
			if (first) {
				first = false;
				result += "?" + key + "=" + value;
			} else {
				result += "&" + key + "=" + value;
			}
		}
		return result;
	}
}
