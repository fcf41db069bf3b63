/*
 * Static helpers for UI-thread work, dialogs, toasts and WindowManager views. One main-looper
 * Handler backs runOnUiThread and runDelayed, and isMainThread compares the current thread with
 * the looper's thread. The dialog, toast and window helpers wrap framework calls in try/catch and
 * log failures. They then return false or nothing rather than letting the exception reach the
 * caller.
 */
package com.lorsania.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * ui操作辅助类。
 */
@SuppressWarnings("deprecation")
public class UIUtil {

    /**
     * Bound to the main looper at class load, so posts from any thread run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 用于主线程交互的Handler。
     *
     * @return 用于主线程交互的Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * @return 当前主线程
     */
    public static Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

    /**
     * 判断当前活动线程是否是主线动。
     *
     * @return 如果当前线程是主线程则返回 true, 否则返回 false.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == getMainThread();
    }

    /**
     * 在主线程中执行指定的任务。
     *
     * @param runnable 要运行的任务。
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns; from other threads
        // it is queued and runs later.
        if (!isMainThread()) {
            getMainHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 在指定的延迟后执行指定的任务。
     *
     * @param runnable
     * @param delayMs
     */
    public static void runDelayed(Runnable runnable, long delayMs) {
        // Always queued, even when called from the main thread.
        getMainHandler().postDelayed(runnable, delayMs);
    }

    public static boolean showDialog(Dialog dialog) {
        try {
            // Any exception from show() is logged and reported as false.
            dialog.show();
            return true;
        } catch (Exception e) {
            Log.w(null, e);
        }

        return false;
    }

    /**
     * Helps dismiss DialogInterface especially for
     * {@link ProgressDialog#show(Context, CharSequence, CharSequence)} and
     * pairs.
     *
     * @param dlg
     * @return true if dismiss successfully.
     */
    public static boolean dismissDialog(DialogInterface dlg) {
        try {
            // A null dialog and any exception during dismissal both give false; exceptions are
            // only logged.
            if (dlg != null) {
                dlg.dismiss();
                return true;
            }
        } catch (WindowManager.BadTokenException e) {
            Log.w(null, e.getMessage());
        } catch (IllegalStateException e) {
            Log.w(null, e.getMessage());
        } catch (Exception e) {
            Log.w(null, e.getMessage());
        }
        return false;
    }

    /**
     * 直接显示Toast。
     *
     * @param ctx  上下文
     * @param id   字符串资源id
     */
    public static void showToast(Context ctx, int id) {
        try {
            // A null ctx or an unknown resource id ends in the catch and is only logged.
            Toast.makeText(ctx, ctx.getString(id), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.e(ex.getMessage());
        }
    }

    /**
     * 尝试显示一个Toast 异常会自动处理
     *
     * @param toast
     * @return 是否成功显示
     */
    public static boolean showToastSafely(Toast toast) {
        try {
            toast.show();
        } catch (Exception ex) {
            Log.e(ex.getMessage());
            return false;
        }

        return true;
    }

    public static void addViewSafely(View view, ViewGroup.LayoutParams params, WindowManager wm) {
        try {
            // Any WindowManager failure is logged and dropped, so callers get no signal whether
            // the view was added.
            wm.addView(view, params);
        } catch (Exception e) {
            Log.e("UIUtil", e);
        }
    }

    /**
     * 添加到Window。
     *
     * @param context
     * @param view
     * @param params
     * @return
     */
    public static boolean addViewToWindow(Context context,
                                          View view, ViewGroup.LayoutParams params) {
        boolean result = false;

        // 先从父窗口移除
        if (view != null && context != null && detachFromParent(view)) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            addViewSafely(view, params, wm);
            result = true;
        }

        return result;
    }

    /**
     * 从父窗口移除。
     *
     * @param view
     * @return 是否成功。
     */
    public static boolean detachFromParent(View view) {
        // True when the view had no parent or was removed from a ViewGroup parent; false for a
        // null view or a parent of another ViewParent type.
        boolean result = false;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                if ((parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(view);
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 从Window移除。
     *
     * @param c
     * @param v
     * @remarks 强制try/catch, 防止出现异常时应用崩溃。
     */
    public static void removeViewFromWindow(Context c, View v) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            removeViewSafely(v, wm);
        }
    }

    public static void removeViewSafely(View v, WindowManager wm) {
        try {
            // Any exception from removeView is logged and dropped.
            wm.removeView(v);
        } catch (Exception e) {
            Log.e("UIUtil", e);
        }
    }

    @TargetApi(16)
    public static void setBackgroundCompat(View v, Drawable dr) {
        if (v == null) return;

        // View.setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable, hence the class-wide deprecation suppression.
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(dr);
        } else {
            v.setBackgroundDrawable(dr);
        }
    }

}
