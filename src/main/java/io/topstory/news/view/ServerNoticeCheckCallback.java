package io.topstory.news.view;

import com.lorsania.util.Log;
import com.lorsania.util.StringUtil;
import com.lorsania.util.UIUtil;

import java.io.IOException;

/**
* 控制显示的Callback.
*/
class ServerNoticeCheckCallback implements com.d.a.k {

    /**
     * On failure the notice visibility is left as it was; the error is only logged.
     */
    @Override
    public void a(com.d.a.am request, IOException e) {
        Log.w("ServerNoticeView", "requestCheckStatusAsync onFailure, IOException = " + e);
    }

    @Override
    public void a(com.d.a.as response) throws IOException {
        int code = response.c();
        // Only a successful response with content carries the notice status
        if (code >= 300 || code == 204) {
            return;
        }
        // message stays null when there is no body; the task then treats it as not "error" and
        // hides the view.
        String message = response.h() == null ? null : StringUtil.normalize(response.h().f());
        Log.d("ServerNoticeView", "requestCheckStatusAsync onResponse, message = " + message);
        // The view change is posted with runOnUiThread, and the task reaches the view through this
        // callback.
        UIUtil.runOnUiThread(new ServerNoticeVisibilityTask(this, message));
    }

    final ServerNoticeView serverNoticeView;

    ServerNoticeCheckCallback(ServerNoticeView serverNoticeView) {
        this.serverNoticeView = serverNoticeView;
    }
}
