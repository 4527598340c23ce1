/*
 * Paints a shape twice on each draw. The inherited CustomShapeDrawable drawing runs first, built
 * from the fill colour, stroke colour and stroke width. Then repeatPaint, whose shader tiles the
 * bitmap, draws the same shape, so the tiling follows the shape's own outline.
 */
package com.igaworks.adbrixtracersdk.cpe.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.shapes.Shape;

import com.igaworks.adpopcorn.activity.ApAbstractOfferwallActivity.CustomShapeDrawable;

/**
 * A filled and stroked shape with a bitmap repeated across it, over the fill and stroke.
 */
public class RoundedRepeatShapDrawable extends CustomShapeDrawable {
	private final Paint repeatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedRepeatShapDrawable(Shape shape, int fillColor, int strokeColor, int strokeWidth, Bitmap bitmap) {
		super(shape, fillColor, strokeColor, strokeWidth);
		// REPEAT on both axes tiles the bitmap over a shape of any size.
		repeatPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		super.onDraw(shape, canvas, paint);
		shape.draw(canvas, repeatPaint);
	}
}
