/*
 * Holds a Context and a map from class to object whose initial capacity is set at construction;
 * the map starts empty.
 */
package com.lorsania.app;

import android.content.Context;

import java.util.HashMap;

public class ServiceRegistry {
    
    private static final String TAG = null;
    
    private Context context;
    
    private final HashMap<Class<? extends Object>, Object> services;
    
    /**
     * Uses an initial map capacity of 4.
     */
    public ServiceRegistry(Context context) {
        this(context, 4);
    }
    
    public ServiceRegistry(Context context, int size) {
        this.context = context;
        this.services = new HashMap<Class<? extends Object>, Object>(size);
    }
}
