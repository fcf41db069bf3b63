/*
 * Delegates nearly every Drawable call to one inner drawable, so a subclass can change only what
 * it overrides, such as draw. The constructor gives the inner drawable a callback that re-sends
 * its invalidate and schedule requests to this wrapper's own callback with the wrapper as the
 * source. Hosts therefore see the wrapper as the drawable that changed. Bounds, level and state
 * reach the inner drawable through the protected on*Change hooks, which Drawable calls after
 * storing its own copy.
 */
package com.lorsania.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lorsania.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This wrapper for drawable will act as a simple wrapper<br/>
 * around your drawable. Calling DrawableWrapper#draw()<br/>
 * will actually draw the drawable within.
 * 
 * Any method should be overriden in order to change the DrawableWrapper#draw()<br/>
 * behaviour (see MirrorDrawable)
 */

public class DrawableWrapper extends Drawable {

	/**
	 * Set once in the constructor by searching the runtime class; each may be null when findMethod
	 * finds no match.
	 */
	private Method stateChangeMethod;
	private Method levelChangeMethod;
	private Method boundsChangeMethod;

	/**
	 * Every request is re-issued with DrawableWrapper.this rather than who, so a host that only
	 * knows the wrapper can match it; with no callback set, requests are dropped.
	 */
	private final Callback wrappedCallback = new Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			Callback callback = getCallback();
			if (callback != null)
				callback.invalidateDrawable(DrawableWrapper.this);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			Callback callback = getCallback();
			if (callback != null)
				callback.scheduleDrawable(DrawableWrapper.this, what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			Callback callback = getCallback();
			if (callback != null)
				callback.unscheduleDrawable(DrawableWrapper.this, what);
		}
	};

	/**
	 * Never null once the constructor returns; protected so subclasses can reach the inner
	 * drawable directly.
	 */
	protected Drawable wrapped;

	public DrawableWrapper(Drawable drawable) {
		// Checked first because every delegating method dereferences wrapped without a null test.
		if (drawable == null)
			throw new IllegalArgumentException("drawable may not be null.");

		wrapped = drawable;
		// Replaces any callback the inner drawable already had, so its invalidations route only
		// through this wrapper.
		wrapped.setCallback(wrappedCallback);

		// getClass() is the runtime subclass, so a subclass override is found before the version
		// declared here.
		Class<? extends DrawableWrapper> clazz = getClass();
		stateChangeMethod = findMethod(clazz, "onStateChange", int[].class);
		levelChangeMethod = findMethod(clazz, "onLevelChange", int.class);
		boundsChangeMethod = findMethod(clazz, "onBoundsChange", Rect.class);
	}

	/**
	 * Tries getDeclaredMethod on each class from clazz up through its superclasses and returns the
	 * first match, which is the most derived declaration.
	 */
	private static Method findMethod(Class<?> clazz, String name,
			Class<?>... parameterTypes) {
		Class<?> searchedClass = clazz;
		while (searchedClass != null) {
			try {
				Method method = searchedClass.getDeclaredMethod(name,
						parameterTypes);
				// Reflection needs this because the on*Change hooks are protected.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				searchedClass = searchedClass.getSuperclass();
			}
		}
		// Reached only after the superclass chain runs out; the caller then stores null.
		Log.w("DrawableWrapper", "Unable to find %s in %s.", name, clazz);
		return null;
	}

	@Override
	public void draw(Canvas canvas) {
		wrapped.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		wrapped.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		wrapped.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return wrapped.getOpacity();
	}

	@Override
	public void setChangingConfigurations(int configs) {
		wrapped.setChangingConfigurations(configs);
	}

	@Override
	public int getChangingConfigurations() {
		return wrapped.getChangingConfigurations();
	}

	@Override
	public void setDither(boolean dither) {
		wrapped.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		wrapped.setFilterBitmap(filter);
	}

	@Override
	public void invalidateSelf() {
		wrapped.invalidateSelf();
	}

	@Override
	public void scheduleSelf(Runnable what, long when) {
		wrapped.scheduleSelf(what, when);
	}

	@Override
	public void unscheduleSelf(Runnable what) {
		wrapped.unscheduleSelf(what);
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		wrapped.setColorFilter(color, mode);
	}

	@Override
	public void clearColorFilter() {
		wrapped.clearColorFilter();
	}

	@Override
	public boolean isStateful() {
		return wrapped.isStateful();
	}

	@Override
	public int[] getState() {
		return wrapped.getState();
	}

	@Override
	public void jumpToCurrentState() {
		wrapped.jumpToCurrentState();
	}

	@Override
	public Drawable getCurrent() {
		return wrapped.getCurrent();
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean result = wrapped.setVisible(visible, restart);
		// The inner result is what callers get, but super must still run so this wrapper's own
		// isVisible() stays in step.
		super.setVisible(visible, restart);
		return result;
	}

	@Override
	public Region getTransparentRegion() {
		return wrapped.getTransparentRegion();
	}

	/**
	 * Drawable.setLevel stores the level and then calls this, so its return value reports whether
	 * the inner drawable changed.
	 */
	@Override
	protected boolean onLevelChange(int level) {
		return wrapped.setLevel(level);
	}

	/**
	 * Same pattern as onLevelChange: the wrapper's own state is stored first, then copied to the
	 * inner drawable.
	 */
	@Override
	protected boolean onStateChange(int[] state) {
		return wrapped.setState(state);
	}

	/**
	 * Keeps the inner drawable drawing in the same rectangle the wrapper was given.
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		wrapped.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return wrapped.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return wrapped.getIntrinsicHeight();
	}

	@Override
	public int getMinimumWidth() {
		return wrapped.getMinimumWidth();
	}

	@Override
	public int getMinimumHeight() {
		return wrapped.getMinimumHeight();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return wrapped.getPadding(padding);
	}

	@Override
	public Drawable mutate() {
		wrapped.mutate();
		return this;
	}

	@Override
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
		wrapped.inflate(r, parser, attrs);
	}

	@Override
	public ConstantState getConstantState() {
		return wrapped.getConstantState();
	}

}
