/*
 * Converts a Bitmap to PNG-encoded bytes, returning null for a null bitmap.
 */
package com.dalvevia.guanguan.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
	
	public static byte[] toBytes(Bitmap bitmap){
		if(bitmap==null){
			return null;
		}
		ByteArrayOutputStream  baos = new  ByteArrayOutputStream();  
		// PNG is lossless, so the encoder ignores the quality value 80.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80 , baos);  
		return baos.toByteArray();
	}
}
