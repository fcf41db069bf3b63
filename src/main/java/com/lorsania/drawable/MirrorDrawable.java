/*
 * Draws the wrapped drawable flipped horizontally inside its bounds when two conditions hold: the
 * mirrored flag passed at construction is true, and the direction set by setMirrorDirection is
 * View.LAYOUT_DIRECTION_RTL. Padding is reported with left and right swapped under the same test.
 */
package com.lorsania.drawable;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * This drawable honors the layout direction related to the drawable. <br/>
 * For instance, if your drawable is wrapped inside a MirrorDrawable and the<br/>
 * MirrorDrawable layout is set to LAYOUT_DIRECTION_RTL, the original image<br/>
 * will be horizontally mirrored.<br/>
 * 
 * If your main application layout is rtl, you can use this drawable to mirror<br/>
 * the input drawable.<br/>
 */
public class MirrorDrawable extends DrawableWrapper {

    /**
     * Fixed at construction; true by default.
     */
    private boolean mirrored;
    /**
     * Starts at 0, View.LAYOUT_DIRECTION_LTR, so nothing is mirrored until RTL is set.
     */
    private int layoutDirection;
    
    public MirrorDrawable(Drawable drawable) {
        this(drawable, true);
    }
    
    public MirrorDrawable(Drawable drawable, boolean mirrored) {
        super(drawable);
        this.mirrored = mirrored;
    }
    
    public int getMirrorDirection() {
        return layoutDirection;
    }
    
    public void setMirrorDirection(int layoutDirection) {
        if (getMirrorDirection() == layoutDirection) {
            return ;
        }
        this.layoutDirection = layoutDirection;
    }
    
    @TargetApi(17)
	@Override
    public void draw(Canvas canvas) {
        // With bounds left 10 and right 110, translating by 120 and scaling x by -1 maps x to 120
        // - x, so 10 lands at 110 and 110 at 10.
        Rect bounds = copyBounds();
        boolean mirrored = this.isMirrored();
        if (mirrored) {
            canvas.save();
            canvas.translate(bounds.left + bounds.right, 0);
            canvas.scale(-1, 1);
        }
        
        super.draw(canvas);
        
        if (mirrored) {
            canvas.restore();
        }
    }
    
    @Override
	public boolean getPadding(Rect padding) {
		// A scratch Rect is used so left and right can be swapped before the caller sees them.
		Rect copyPadding = new Rect();
		boolean result = super.getPadding(copyPadding);
		if (result && isMirrored()) {
			int tmp = copyPadding.left;
			copyPadding.left = copyPadding.right;
			copyPadding.right = tmp;
		}
		// The caller's rect is overwritten even when result is false.
		padding.set(copyPadding);
		return result;
	}
    
    /**
     * Both the constructor flag and an RTL direction are required; either alone leaves drawing
     * unmirrored.
     */
    private boolean isMirrored() {
    	return (View.LAYOUT_DIRECTION_RTL == layoutDirection) 
    			&& mirrored;
    }
}
