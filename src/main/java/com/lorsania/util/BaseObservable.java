/*
 * Keeps a synchronized set of listeners whose keys are held weakly, so a listener no longer
 * referenced elsewhere can drop out without removeListener. getListeners returns an iterator over
 * a copied snapshot, so callers can loop while listeners are added or removed.
 */
package com.lorsania.util;

import com.lorsania.annotation.AddonSDKPublic;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

@AddonSDKPublic
public class BaseObservable<T> {

    private final WeakHashMap<T, Boolean> listeners = new WeakHashMap<>();

    public synchronized void addListener(T listener) {
        if (!listeners.containsKey(listener)) {
            listeners.put(listener, true);
        }
    }

    public synchronized void removeListener(T listener) {
        listeners.remove(listener);
    }

    public synchronized Iterator<T> getListeners() {
        return new HashSet<>(listeners.keySet()).iterator();
    }

}
