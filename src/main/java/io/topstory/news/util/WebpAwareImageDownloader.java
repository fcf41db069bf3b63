package io.topstory.news.util;

import android.content.Context;

import com.d.a.ao;
import com.d.a.as;
import com.d.a.av;
import io.topstory.news.common.ApiRequest;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads through the app's shared HTTP client and follows redirects by hand, adding a WebP
 * Accept header when the device can decode it.
 */
class WebpAwareImageDownloader extends com.c.a.b.d.a_2 {
    private com.d.a.aj httpClient;
    private boolean acceptsWebp;

    public WebpAwareImageDownloader(Context context) {
        super(context);
        httpClient = ApiRequest.getHttpClient();
        acceptsWebp = WebpSupport.isWebpSupported();
    }

    @Override
    protected InputStream b(String imageUri, Object extra) throws IOException {
        as response = buildRequest(imageUri);
        // Follows at most 5 redirects; after that the last redirect response falls through and
        // fails the success check below.
        int redirectTimes = 0;

        while (response.j() && redirectTimes < 5) {
            // Each redirect body is closed before the next request so its connection is released.
            com.c.a.c.c.a(response.h());
            response = buildRequest(response.a("Location"));
            redirectTimes++;
        }
        final av obody = response.h();
        if (response.d()) {
            InputStream stream;
            try {
                // If opening the stream fails, the body is closed before rethrowing so the
                // connection is not leaked.
                stream = obody.c();
            } catch (IOException e) {
                com.c.a.c.c.a(obody);
                throw e;
            }
            final BufferedInputStream is = new BufferedInputStream(stream, 32 * 1024);
            // The body length is cast to int; it is passed along with the stream.
            return new com.c.a.b.a.a_2(is, (int) obody.b());
        } else {
            // Failed responses close their body before throwing.
            com.c.a.c.c.a(obody);
            throw new IOException(imageUri + ", Image request failed with response code " + response.c());
        }
    }

    private as buildRequest(String imageUri) throws IOException {
        final ao reqBuilder = new ao().a(imageUri);
        // The Accept header is added on every hop, including redirects.
        if (acceptsWebp) {
            reqBuilder.a("Accept", "image/webp");
        }
        return this.httpClient.a(reqBuilder.a()).a();
    }
}
