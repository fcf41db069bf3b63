/*
 * Starts C2DMService through MessageServiceManager.startDelayed for every broadcast it receives,
 * so the pull runs about 30 seconds later. The intent's action is only logged.
 */
package io.topstory.news.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsania.util.Log;

public class MessageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NewsBroadcastReceiver", "Receive intent %s", intent.getAction());
        MessageServiceManager.startDelayed(context);
    }
}
