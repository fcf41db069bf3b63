/*
 * Reports whether a package is installed: PackageManager lookup succeeds or throws
 * NameNotFoundException; a null context raises IllegalArgumentException.
 */
package com.lorsania.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

	public static boolean isPackageInstalled(Context ctx, String packageName) {
		if (ctx == null)
			throw new IllegalArgumentException("context may not be null.");
		PackageManager pm = ctx.getPackageManager();

		try {
			pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}

}
