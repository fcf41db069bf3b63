/*
 * Parses a fetched JSON config through the refresh task's manager; if it differs from the current
 * config, it is saved to the store and becomes the cached copy, and then the task's listener is
 * notified.
 */
package com.lorsania.nameservice;

import java.util.HashMap;

import org.json.JSONObject;

import com.lorsania.nameservice.net.ConfigCallback;

class ConfigResponseHandler implements ConfigCallback {

    final RefreshRunnable task;

    ConfigResponseHandler(RefreshRunnable task) {
        this.task = task;
    }

    @Override
    public void onConfig(JSONObject json) {
        // A null response leaves both the store and the cache unchanged and never calls the
        // listener.
        if (json != null) {
            HashMap<String, String> newConfig = task.manager.parseConfig(json);
            // compute difference between the latest config and cached one.
            if (NameServiceManager.configsDiffer(newConfig,
                    task.manager.getConfig())) {
                task.manager.store.saveConfig(new JSONObject(newConfig).toString());
                task.manager.cachedConfig = newConfig;
            }
            if (task.listener != null) {
                task.listener.onComplete();
            }
        }

    }
}
