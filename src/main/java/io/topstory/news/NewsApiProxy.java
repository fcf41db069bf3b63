/*
 * Supplies one process-wide AppConfig by loading a named implementation class through reflection,
 * calling its no-argument constructor even when that constructor is not public, and wrapping the
 * result. Every interface method passes straight through to that delegate, so the values, null
 * included, come from it. The proxy is built lazily on the first getInstance call and reused
 * afterwards.
 */
package io.topstory.news;

import io.topstory.news.data.LaunchSource;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Forwards every AppConfig call to one delegate that is built by reflection on first use.
 */
public class NewsApiProxy implements AppConfig {

    /**
     * Stays null until the first getInstance call; after that, every call returns this same proxy.
     */
    private static NewsApiProxy instance;
    private AppConfig delegate;

    public static final NewsApiProxy getInstance() {
        if (instance == null) {
            try {
                Class<?> clazz = Class.forName("com.news.matrix.common.b");
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                // Needed because the constructor may not be public; without it newInstance would
                // throw IllegalAccessException.
                ctor.setAccessible(true);
                instance = new NewsApiProxy((AppConfig) ctor.newInstance());
            } catch (ClassNotFoundException e) {
                // Each reflective failure is rethrown unchecked with its cause attached, so a
                // missing class or constructor fails the first caller instead of leaving a null
                // delegate.
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    private NewsApiProxy(AppConfig delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getCacheKey() {
        return delegate.getCacheKey();
    }

    @Override
    public String getUrl() {
        return delegate.getUrl();
    }

    @Override
    public int getVersionCode() {
        return delegate.getVersionCode();
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public String getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public LaunchSource getNewsConfig() {
        return delegate.getNewsConfig();
    }

    @Override
    public File getCacheFile(int cacheType) {
        return delegate.getCacheFile(cacheType);
    }

    @Override
    public File getCacheDir() {
        return delegate.getCacheDir();
    }

    @Override
    public String getAppName() {
        return delegate.getAppName();
    }
}
