/*
 * Gets a bitmap for its URL from the memory cache, then the disk cache, and only then the network.
 * A download is saved to the disk cache and decoded from the saved file. Callers read the result
 * with getBitmap after a successful finish.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.utils.DiskCache;
import ru.pelraro.android.mytarget.core.utils.MemoryCache;

public final class ImageRequest extends HttpRequest {
	private Bitmap bitmap;
	
	public final Bitmap getBitmap() { return this.bitmap; }

	public ImageRequest(String url) {
		super(url);
	}

	@Override
	public final void start(Context context) {
		super.start(context);

		this.bitmap = MemoryCache.getInstance().get(this.url);
		if (this.bitmap == null)
			this.bitmap = DiskCache.getInstance(context).getBitmap(this.url);

		// A cache hit finishes at once without a network call.
		if (this.bitmap != null)
			finish(true);
		else {
			HttpURLConnection urlConnection = null;
			try {
				Tracer.d("send image request: " + this.url);
				URL url = new URL(this.url);
				urlConnection = (HttpURLConnection)url.openConnection();
				// Twenty-second timeouts, and unlike the shared client this connection follows
				// redirects.
				urlConnection.setReadTimeout(20000);
				urlConnection.setConnectTimeout(20000);
				urlConnection.setInstanceFollowRedirects( true );
				urlConnection.setRequestProperty( "connection", "close" );
				
				urlConnection.connect();
				int status = urlConnection.getResponseCode();

				// Any status other than 200, other 2xx codes included, is a failure.
				if (status == 200) {
					InputStream is = urlConnection.getInputStream();
					// Writes to disk first and decodes from the file, so a failed save and an
					// undecodable file both end in finish(false).
					File bitmapFile = DiskCache.getInstance(context).saveStream(is, this.url);
					
					if (bitmapFile != null) {
						this.bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
						
						if (this.bitmap != null) {
							finish(true);
						} else {
							finish(false);
						}
					} else {
						finish(false);
					}
				} else {
					finish(false);
				}
				urlConnection.disconnect();
			} catch (Throwable e) {
				Tracer.d("Error: " + e.getMessage()); 
				if (urlConnection != null)
					urlConnection.disconnect(); 
				finish(false);
			}
		}
	}
}
