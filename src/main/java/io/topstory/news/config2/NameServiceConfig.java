/*
 * Supplies the name-service client with this app's settings as a lazily created singleton. The
 * base URL comes from a string resource, the product from the package name, the client id from the
 * locale tag and the version code from app info. Each getter reads its source again on every call
 * and caches nothing.
 */
package io.topstory.news.config2;

import com.news.matrix.AppContext;

import io.topstory.news.AppInfo;
import io.topstory.news.resources.AppResources;
import io.topstory.news.util.NewsUtil;

public class NameServiceConfig extends com.lorsania.nameservice.net.NameServiceConfig {

    private static NameServiceConfig instance;

    public static NameServiceConfig getInstance() {
        if (instance == null) {
            synchronized (NameServiceConfig.class) {
                if (instance == null) {
                    instance = new NameServiceConfig();
                }
            }
        }
        return instance;
    }

    private NameServiceConfig() {
        // Empty.
    }

    @Override
    public String getBaseUrl() {
        return AppContext.getInstance().getString(AppResources.string.name_service_host);
    }

    @Override
    public String getProduct() {
        return AppInfo.getInstance().getPackageName();
    }

    @Override
    public String getClientId() {
        return NewsUtil.getLocaleTag();
    }

    @Override
    public int getVersionCode() {
        return AppInfo.getInstance().getVersionCode();
    }
}
