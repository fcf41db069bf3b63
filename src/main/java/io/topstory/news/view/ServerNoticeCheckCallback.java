/*
 * Handles the reply to the notice status check. A failure is only logged. A successful reply with
 * content is read, normalized and handed to a task on the UI thread, which shows or hides the
 * notice view.
 */
package io.topstory.news.view;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;

import java.io.IOException;

/**
* 控制显示的Callback.
*/
class ServerNoticeCheckCallback implements Callback {

    @Override
    public void onFailure(Request request, IOException e) {
        Log.w("ServerNoticeView", "requestCheckStatusAsync onFailure, IOException = " + e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        int code = response.code();
        // Only a successful response with content carries the notice status
        if (code >= 300 || code == 204) {
            // The body is closed so the connection is released on this early return.
            IOUtilities.closeStream(response.body());
            return;
        }
        // A missing body leaves message null, which the visibility task treats as not an error and
        // hides the view.
        String message = response.body() == null ? null : StringUtil.normalize(response.body().string());
        Log.d("ServerNoticeView", "requestCheckStatusAsync onResponse, message = " + message);
        UIUtil.runOnUiThread(new ServerNoticeVisibilityTask(this, message));
    }

    /**
     * The visibility task reaches the notice view through this field.
     */
    final ServerNoticeView serverNoticeView;

    ServerNoticeCheckCallback(ServerNoticeView serverNoticeView) {
        this.serverNoticeView = serverNoticeView;
    }
}
