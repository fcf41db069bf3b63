/*
 * Exposes device and app details to web pages under the JavaScript interface name "dolphin" as one
 * JSON object. buildDeviceInfo assembles the object once and caches it in deviceInfo.
 * getDeviceInfo passes the object through the base class's wrapResult and casts the result to
 * String. getDeviceInfoImpl returns the raw object for the annotated request path.
 */
package io.topstory.news.javascript;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.lorsania.javascript.BaseJsApiHandler;
import com.lorsania.javascript.JavaScriptRequestAPI;
import com.lorsania.util.Log;
import com.lorsania.util.NetworkUtils;

import io.topstory.news.AppInfo;

import java.util.Locale;

import org.json.JSONObject;

public final class DolphinJsApiHandler extends BaseJsApiHandler {

    private Context context;

    public DolphinJsApiHandler(Context context) {
        this.context = context;
    }

    @Override
    public String getInterfaceName() {
        return "dolphin";
    }

    /**
     * Cached result that stays null until a build finishes without an exception, so a failed build
     * is tried again on the next call.
     */
    private JSONObject deviceInfo = null;

    private JSONObject buildDeviceInfo() {
        if (deviceInfo == null) {
            try {
                JSONObject obj = new JSONObject();
                AppInfo info = AppInfo.getInstance();
                obj.put("package_name", info.getPackageName());
                obj.put("shell_version", info.getVersionCode());
                obj.put("shell_version_text", info.getVersionName());
                obj.put("source", info.getChannel());
                obj.put("channel", info.getChannel());
                obj.put("locale", Locale.getDefault());
                obj.put("android_id", info.getDeviceId());
                obj.put("android_version", Build.VERSION.SDK_INT);
                obj.put("android_version_text", Build.VERSION.RELEASE);
                obj.put("kernel_version", System.getProperty("os.version"));
                obj.put("model", Build.MODEL);
                // The telephony fields and the MAC address are added only when the telephony
                // service is available; otherwise the object holds only the app and build fields.
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
                if (telMgr != null) {
                    obj.put("network_type", telMgr.getNetworkType());
                    obj.put("network_operator", telMgr.getNetworkOperator());
                    obj.put("network_operator_text", telMgr.getNetworkOperatorName());
                    obj.put("network_operator_contry", telMgr.getNetworkCountryIso());
                    obj.put("operator", telMgr.getNetworkOperator());
                    obj.put("mac_address", NetworkUtils.getMacAddress(context));
                    obj.put("phone_type", telMgr.getPhoneType());
                }
                // Assigned only after every put has succeeded, so a partly filled object is never
                // cached.
                deviceInfo = obj;
            } catch (Exception e) {
                // After a failure the method returns deviceInfo, which is still null at this
                // point.
                Log.e(e);
            }
        }
        return deviceInfo;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        return (String) wrapResult(getDeviceInfoImpl());
    }

    @JavaScriptRequestAPI(name = "getDeviceInfo", params = {})
    public JSONObject getDeviceInfoImpl() {
        return buildDeviceInfo();
    }
}
