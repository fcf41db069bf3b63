/*
 * Stand-in for the myTarget SDK's native promo ad (the SDK is not served by any registry). The
 * stand-in network fills no ad (load() answers onNoAd on the main thread); a test may build one
 * around a banner to hand it over. It shows
 * the banner's images when they hold bitmaps and logs the view it is registered with; it tracks
 * and sends nothing.
 */
package ru.pelraro.android.mytarget.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public final class NativePromoAd {

    private final NativePromoBanner banner;
    NativePromoAdListener listener;

    public NativePromoAd(NativePromoBanner banner) {
        this.banner = banner;
    }

    public NativePromoAd(int slotId, Context context) {
        this.banner = null;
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
        return banner;
    }

    public void loadImageToView(ImageView view) {
        show(banner.getImage(), view);
    }

    public void loadIconToView(ImageView view) {
        show(banner.getIcon(), view);
    }

    public void registerView(View view) {
        Tracer.d("promo ad view registered: " + view);
    }

    private static void show(ImageData image, ImageView view) {
        if (image != null && image.getBitmap() != null) {
            view.setImageBitmap(image.getBitmap());
        }
    }

    public interface NativePromoAdListener {
        void onLoad(NativePromoAd ad);

        void onNoAd(String reason, NativePromoAd ad);
    }
}
