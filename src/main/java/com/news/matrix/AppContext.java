/*
 * Provides a process-wide Context built from the app's own package context with code included.
 * init creates it once and getInstance returns it afterwards. NewsApplication calls init from
 * attachBaseContext, so getInstance returns null only before that point.
 */
package com.news.matrix;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class AppContext extends ContextWrapper {
    private static AppContext instance;

    public static void init(Context context) {
        // Later calls keep the first instance; a NameNotFoundException for the app's own package
        // is rethrown as an unchecked RuntimeException.
        if (instance == null) {
            try {
                instance = new AppContext(context.createPackageContext(context.getPackageName(), Context.CONTEXT_INCLUDE_CODE));
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    private AppContext(Context base) {
        super(base);
    }
}
