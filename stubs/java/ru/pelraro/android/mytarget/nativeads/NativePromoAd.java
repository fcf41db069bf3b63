/*
 * Stand-in for the myTarget SDK's native promo ad (the SDK is not served by any registry). The
 * stand-in network fills no ad (load() answers onNoAd on the main thread), so it has no banner and
 * no images to show. It logs the view it is registered with; it tracks and sends nothing.
 */
package ru.pelraro.android.mytarget.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;

public final class NativePromoAd {

    NativePromoAdListener listener;

    public NativePromoAd(int slotId, Context context) {
        Tracer.d("promo ad for slot " + slotId);
    }

    public void setListener(NativePromoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Tracer.d("promo ad load: no fill");
        new Handler(Looper.getMainLooper()).post(new NoAdAnswer(this));
    }

    public NativePromoBanner getBanner() {
        return null;
    }

    public void loadImageToView(ImageView view) {
    }

    public void loadIconToView(ImageView view) {
    }

    public void registerView(View view) {
        Tracer.d("promo ad view registered: " + view);
    }

    public interface NativePromoAdListener {
        void onLoad(NativePromoAd ad);

        void onNoAd(String reason, NativePromoAd ad);
    }
}
