/*
 * Renders a view into a bitmap. The first attempt draws the whole root view into an RGB_565 bitmap
 * sized to the view's globally visible rectangle; if that throws, a fallback draws the view alone
 * into an ARGB_8888 bitmap over white.
 */
package com.getui.gs.ias.device;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewCapture {

	public static Bitmap captureView(View mView) {
		AppMethodBeat.i(46595);
		Bitmap mBitmap = null;

		try {
			View view = mView.getRootView();
			Rect rect = new Rect();
			mView.getGlobalVisibleRect(rect);

			// Bitmap.createBitmap throws for a zero width or height, for example a view with no
			// visible area, which sends control to the fallback.
			mBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Config.RGB_565);

			Canvas mCanvas = new Canvas(mBitmap);
			// Translating by the rectangle's top-left moves the visible region to the bitmap
			// origin, so for a rect at (100, 200) the root pixel (100, 200) lands at (0, 0).
			mCanvas.translate(-rect.left, -rect.top);
			mCanvas.clipRect(rect);
			view.draw(mCanvas);

		} catch (Throwable t) {
			try {
				int x = mView.getWidth();
				int y = mView.getHeight();
				double scale = getScaleFactor(mView);

				int mWidth = (int) (mView.getWidth() / scale);
				int mHeight = (int) (mView.getHeight() / scale);

				mBitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Config.ARGB_8888);

				Canvas mCanvas = new Canvas(mBitmap);
				float wScale = mWidth / x;
				float hScale = mHeight / y;
				mCanvas.scale(wScale, hScale);
				mCanvas.drawColor(Color.WHITE);
				mView.draw(mCanvas);

			} catch (Exception e) {
				Logger2.logError(e);
				// If the fallback also fails, the method returns null.
				mBitmap = null;
			}
		}
		AppMethodBeat.o(46595);
		return mBitmap;
	}

	private static float widthScale = -1f;
	private static float heightScale = -1f;

	private static double getScaleFactor(View mView) {
		AppMethodBeat.i(46596);
		double HeightFactor = mView.getHeight() / heightScale;
		double WidthFactor = mView.getWidth() / widthScale;
		// Returns the larger ratio when either exceeds 1, otherwise 1, so the factor is never
		// below 1.
		if (HeightFactor > 1 || WidthFactor > 1) {
			double scale = Math.max(HeightFactor, WidthFactor);
			AppMethodBeat.o(46596);
			return scale;
		} else {
			AppMethodBeat.o(46596);
			return 1;
		}
	}
}
