/*
 * Loads bitmap drawables through the static resources field, which must be set before any call.
 * Drawables can be cached by resource id until destroy clears the caches. Backgrounds narrower
 * than the screen are scaled up by SCREEN_WIDTH/480.
 */
package com.elvavel.zombieville.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
	public static Resources resources;

	private static Map<Integer, BitmapDrawable> _cache = new HashMap<Integer, BitmapDrawable>();
	
	private static Map<Integer, BitmapDrawable> _flipCache = new HashMap<Integer, BitmapDrawable>();

	public static void destroy() {
		_cache.clear();
		_flipCache.clear();
	}

	public static BitmapDrawable getDrawable(int resource) {
		// A cached drawable is shared by every caller, so a change such as setBounds affects all
		// of them.
		BitmapDrawable bd = _cache.get(resource);
		if (bd == null) {
			bd = (BitmapDrawable) resources.getDrawable(resource);
			_cache.put(resource, bd);
		}
		return bd;
	}
	public static BitmapDrawable getDrawableWithOutCache(int resource) {
		// Goes straight to resources and leaves _cache untouched.
		return (BitmapDrawable) resources.getDrawable(resource);
	}	
	
	public static Bitmap scaleToFitWidth(Bitmap bitmapOrg){
		if (bitmapOrg.getWidth()<Constants.SCREEN_WIDTH) {		      
			Matrix matrix = new Matrix();
			// The factor depends only on SCREEN_WIDTH: at 800 it is about 1.67, so a 480-wide
			// image becomes 800 wide; bitmaps at least as wide as the screen are returned
			// unchanged.
			float scaleWidth = Constants.SCREEN_WIDTH / 480.0f;	//按屏幕宽度等比缩放
			matrix.postScale(scaleWidth, scaleWidth);
			bitmapOrg = Bitmap.createBitmap(bitmapOrg, 0, 0,
								bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
									
		}
		return bitmapOrg;
	}
	
    public static Bitmap scaleToFitWidthWithCanvas(Bitmap bitmapOrg){
                if (bitmapOrg.getWidth()<Constants.SCREEN_WIDTH) {					      
                        Matrix matrix = new Matrix();
                        float scaleWidth = Constants.SCREEN_WIDTH / 480.0f;	//按屏幕宽度等比缩放
                        matrix.postScale(scaleWidth, scaleWidth);
                        // The scaled image is drawn into a new screen-sized ARGB_8888 bitmap, so
                        // anything beyond SCREEN_WIDTH by SCREEN_HEIGHT is cut off and uncovered
                        // areas stay transparent.
                        Bitmap tmpBitmap =
                                Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,Bitmap.Config.ARGB_8888);//创建新的位图
                        Canvas mCanvas = new Canvas(tmpBitmap);//把创建的位图作为画板 
                        
                        mCanvas.drawBitmap(bitmapOrg, matrix, null);	
                        mCanvas.save(Canvas.ALL_SAVE_FLAG);//保存所有图层
						mCanvas.restore(); 
                        System.out.println("scale end");
                        
                        bitmapOrg = tmpBitmap;
                } 
                return bitmapOrg;
        }
	
}
