/*
 * Holds the manager and a listener that may be null; when run, it starts the client's fetch with a
 * ConfigResponseHandler built around this runnable.
 */
package com.lorsania.nameservice;

class RefreshRunnable implements Runnable {
    final NameServiceManager manager;
    final UpdateListener listener;
    
    RefreshRunnable(NameServiceManager manager, UpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        manager.client.fetchConfig(new ConfigResponseHandler(this));
    }
}
