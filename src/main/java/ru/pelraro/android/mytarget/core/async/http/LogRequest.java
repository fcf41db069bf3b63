/*
 * POSTs a text body with an auth header to its URL and reports whether the whole exchange
 * completed without an exception.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;

public final class LogRequest extends HttpRequest {
	
	private String body;
	private String authHeader;

	public LogRequest(String url, String authHeader, String body) {
		super(url);
		this.body = body;
		this.authHeader = authHeader;
		
		// Stores a retry count of one for whoever executes the request.
		this.setRetries(1);
	}

	@Override
	public final void start(Context context) {
		super.start(context);
		
		Tracer.d("send log");
		
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(this.url);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setRequestMethod("POST");
			// Required before getOutputStream can send the body.
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			// The header value is sent unchanged.
			urlConnection.setRequestProperty("X-Sentry-Auth", this.authHeader);
			urlConnection.setRequestProperty( "connection", "close" );
			
			urlConnection.connect();
			 
			OutputStream os = urlConnection.getOutputStream();
			// The writer uses the platform default charset.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
			writer.write(this.body);
			writer.flush();
			writer.close();
			os.close();

			// Opening the response stream surfaces the status, because HttpURLConnection throws
			// IOException here for codes of 400 and above, so success means a non-error reply.
			InputStream inputStream = urlConnection.getInputStream();
			inputStream.close();

			urlConnection.disconnect();
			
			finish(true);
		} catch (Throwable e) {
			// A failure at any step disconnects and reports finish(false).
			Tracer.d(e.toString());

			if (urlConnection != null)
				urlConnection.disconnect();
			
			finish(false);
		}
	}
}
