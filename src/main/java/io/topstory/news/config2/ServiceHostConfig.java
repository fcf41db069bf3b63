/*
 * Holds the backend host table for the name-service manager it extends, which is built with the
 * app context and NameServiceConfig's settings. The default table maps keys to hosts read from
 * string resources; it is built once and then reused. init starts a refresh at most once per
 * instance, and only when the context is ready and the name-service resource flag is on. reset
 * drops the singleton, so the next getInstance builds a new instance with an empty table and a
 * cleared init flag.
 */
package io.topstory.news.config2;

import android.content.Context;

import com.lorsania.nameservice.NameServiceManager;
import com.lorsania.util.ContextUtil;
import com.news.matrix.AppContext;

import io.topstory.news.resources.AppResources;
import io.topstory.news.util.NewsUtil;

import java.util.HashMap;

/**
 * Client相关的后台Host
 *
 */

public class ServiceHostConfig extends NameServiceManager {

	private static ServiceHostConfig instance;

	public static ServiceHostConfig getInstance() {
		if (instance == null) {
			synchronized (ServiceHostConfig.class) {
				if (instance == null) {
					instance = new ServiceHostConfig();
				}
			}
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	private boolean initialized;

	private HashMap<String, String> hosts;

	private ServiceHostConfig() {
		super(AppContext.getInstance(), NameServiceConfig.getInstance());
	}

	@Override
	protected HashMap<String, String> getDefaultConfig() {
		if (hosts == null) {
			Context context = AppContext.getInstance();
			HashMap<String, String> map = new HashMap<String, String>();

			String key = NewsUtil.getNewsApiHost();
			map.put(key, getNewsApiHost());

			map.put("recordInstalledHost", context
					.getString(AppResources.string.record_installed_host));

			map.put("newsServiceHost", context.getString(AppResources.string.news_service_host));

			map.put("accountServiceHost", context.getString(AppResources.string.account_service_host));

			key = NewsUtil.getCheckStatusHost();
			// The check-status host is added only when its key differs from the keys already put,
			// so a shared key keeps its earlier host instead of being overwritten.
			if (!map.containsKey(key)) {
				map.put(key, context
						.getString(AppResources.string.check_status_host));
			}

			hosts = map;
		}

		return hosts;
	}

	public String getNewsApiHost() {
		return AppContext.getInstance().getString(AppResources.string.news_api_host);
	}

	public void init(Context context) {
		if (!initialized && ContextUtil.isReady(context)) {
			initialized = true;
			initNameService(context);
		}
	}

	public void initNameService(Context context) {
		if (!context.getResources().getBoolean(AppResources.bool.enable_name_service)) {
			return;
		}

		super.refresh();
	}
}
