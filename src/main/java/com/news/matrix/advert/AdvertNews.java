/*
 * News item that carries a native ad object so that ads can sit among the news in the list.
 * fromWrapper maps each ad wrapper kind to an id and its own negative type value, and isAdvert
 * recognises items by those type values. AdvertView later reads the ad object back through getAd.
 */
package com.news.matrix.advert;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import io.topstory.news.data.News;
import io.topstory.news.util.NewsUtil;

import ru.pelraro.android.mytarget.nativeads.NativePromoAd;

public class AdvertNews extends News {
    public Object ad;

    public AdvertNews(int id, int type, Object ad) {
        super(id, NewsUtil.getLocaleTag());
        this.ad = ad;
        setType(type);
    }

    public Object getAd() {
        return ad;
    }

    /**
     * The id hashes the Facebook ad's id, the promo ad object itself or the template's appTitle
     * text; an unknown wrapper kind yields null.
     */
    public static AdvertNews fromWrapper(AdvertWrapper wrapper) {
        AdvertNews news = null;

        if (wrapper instanceof FacebookAdWrapper) {
            NativeAd ad = ((FacebookAdWrapper) wrapper).getNativeAd();
            news = new AdvertNews(ad.getId().hashCode(), -100, ad);
        } else if (wrapper instanceof MyTargetAdWrapper) {
            NativePromoAd ad = ((MyTargetAdWrapper) wrapper).getPromoAd();
            news = new AdvertNews(ad.hashCode(), -101, ad);
        } else if (wrapper instanceof GoogleAdWrapper) {
            NativeCustomTemplateAd ad = (NativeCustomTemplateAd) wrapper.getAd();
            news = new AdvertNews(ad.getText("appTitle").hashCode(), -102, ad);
        }

        return news;
    }

    /**
     * Must list the same three type values that fromWrapper assigns.
     */
    public static boolean isAdvert(News news) {
        if (news != null) {
            int type = news.getType();
            return type == -100 || type == -101 || type == -102;
        }
        return false;
    }
}
