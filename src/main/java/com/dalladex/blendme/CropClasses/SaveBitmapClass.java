/*
 * Helper view that empties the app cache directory and asks for garbage collection when
 * constructed. It also renders a given view into bitmaps held on a MyApplicationClass instance.
 * Cache removal is recursive and depth-first, and it deletes the cache directory itself last.
 */
package com.dalladex.blendme.CropClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalladex.blendme.MyApplicationClass;

import java.io.File;

public class SaveBitmapClass extends View {
	/**
	 * A new instance is made for each object here, so the bitmaps stored below live on this
	 * object's own instance.
	 */
	MyApplicationClass application = new MyApplicationClass();

	public SaveBitmapClass(Context context) {

		super(context);

		System.out.println("%%%%%% cache data clearing ");
		deleteCache(context);
		Runtime r = Runtime.getRuntime();
		r.runFinalization();
		r.gc();
		System.gc ();

	}

	/**
	 * Bitmap_Screen, copied from the drawing cache, only supplies the size; the returned ARGB_8888
	 * bitmap is a fresh draw of v.
	 */
	public Bitmap SaveBitmapClass(View v) {

		v.setDrawingCacheEnabled(true);
		application.Bitmap_Screen = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		application.ScreenShort = Bitmap.createBitmap(application.Bitmap_Screen.getWidth(),
				application.Bitmap_Screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(application.ScreenShort);

		v.draw(canvas);
		
		return application.ScreenShort;

	

	}
	/**
	 * Any exception is swallowed, so cache clearing never stops construction.
	 */
	public void deleteCache(Context context) {
	    try {
	        File dir = context.getCacheDir();
	        deleteDir(dir);
	    } catch (Exception e) {
	    	
	    }
	}

	/**
	 * Returns false for null or for a path that is neither file nor directory, and stops at the
	 * first child that fails to delete.
	 */
	public boolean deleteDir(File dir) {
	    if (dir != null && dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	        return dir.delete();
	    } else if(dir!= null && dir.isFile()) {
	        return dir.delete();
	    } else {
	        return false;
	    }
	}
}
