/*
 * Lazily created singleton that asks the record-installed endpoint whether message data changed
 * since a given timestamp. The constructor builds the base URL once from a string resource
 * formatted with a configured host, and each fetch adds the device query parameters through
 * RecordUrlBuilder.
 */
package io.topstory.news.message;

import com.lorsania.Network.HttpBodyReader;
import com.lorsania.Network.HttpRequest;
import com.lorsania.Network.HttpResult;
import com.news.matrix.AppContext;
import com.news.matrix.sport.R;

import io.topstory.news.config2.ServiceHostConfig;
import io.topstory.news.resources.AppResources;

public class MessageFetcher {
    private static MessageFetcher instance;
    private RecordUrlBuilder params;

    public static synchronized MessageFetcher getInstance() {
        if (instance == null) {
            instance = new MessageFetcher();
        }
        return instance;
    }

    private MessageFetcher() {
        AppContext appContext = AppContext.getInstance();
        com.news.matrix.sport.R.string strings = AppResources.string;
        // The "recordInstalledHost" host is substituted into the resource's format string. The
        // resulting URL is fixed for the life of the singleton.
        String pushUrl = String.format(appContext.getString(R.string.record_installed_url), ServiceHostConfig.getInstance().getHost("recordInstalledHost"));
        params = new RecordUrlBuilder(pushUrl);
    }

    public MessageInfo fetch(long lastModified) throws Exception {
        String url = params.buildUrl(lastModified);
        HttpResult result = new HttpRequest(url).setTag("Push").get().execute();
        // A 200 answer parses the body, which gives null for an empty body. A 304 means nothing
        // changed and returns null. Any other status throws, and C2DMService treats that as a
        // non-IO failure.
        switch (result.statusLine.getStatusCode()) {
            case 200:
                String content = HttpBodyReader.readString(result.entity);
                return MessageInfo.parse(content);

            case 304:
                return null;

            default:
                throw new Exception();
        }
    }
}
