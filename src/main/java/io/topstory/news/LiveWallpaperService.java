/*
 * A bare service whose onBind only logs and returns null, so binders get no interface.
 */
package io.topstory.news;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorsania.util.Log;

public class LiveWallpaperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("WallpaperService", "onBind");
        return null;
    }
}
