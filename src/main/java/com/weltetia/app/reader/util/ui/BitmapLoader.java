package com.weltetia.app.reader.util.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltetia.app.reader.helpers.ByteStringCodec;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件图片读取
 */
public final class BitmapLoader {
	
    private static final int MEDIA_MEM = 1600;
	
    /**
     * 图片解码为bitmap, 按像素数计算采样率
     * 
     * @param inputStream
     * @return 解码失败时返回 null
     */
	private static Bitmap decodeStream(InputStream inputStream) {
		
        Bitmap bitmap = null;
        
        try {
        	BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
        	opts.inJustDecodeBounds = true;
        	
            inputStream.mark(0);
        	BitmapFactory.decodeStream(inputStream, null, opts);            
            
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            // The sample size divides each side, so it comes from the side of a square with the
            // image's pixel count: that side divided by MEDIA_MEM, rounded up. A 100x100 image
            // gives 1; a 4000x3000 image gives 3464/1600 = 2 remainder 264, so 3.
            int side = (int) Math.sqrt((double) imageWidth * imageHeight);
            opts.inSampleSize = side / MEDIA_MEM;
            if (side % MEDIA_MEM > 0)
            	opts.inSampleSize++;
            
            // An image that reports zero width or height gives 0, which is raised to 1.
            opts.inSampleSize = opts.inSampleSize == 0 ? 1 : opts.inSampleSize;
            opts.inJustDecodeBounds = false;            
            opts.inDither = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            
            // The bounds pass consumed the stream. reset rewinds to the mark so the full decode
            // reads from the start.
            inputStream.reset();
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);

        } catch(OutOfMemoryError outofmemoryerror) {
        	
            // Out-of-memory is swallowed, and the method then returns null.
            System.gc();
        } catch (Exception e) {
			
        	e.printStackTrace();
		}
        return bitmap;
    }
	
	/**
	 * 图片解码为bitmap
	 * 
	 * @param filePath
	 * @return 解码失败时返回 null
	 */
	public static Bitmap decodeFile(String filePath) {
		
		// A missing file returns null without logging anything.
		InputStream fileStream = null;
		try {
			fileStream = ByteStringCodec.openStream(ByteStringCodec.getFile(filePath));
			// in memory: decodeStream rewinds the stream (mark/reset) after the bounds pass
			return decodeStream(ByteStringCodec.bufferStream(fileStream));
		} catch (FileNotFoundException e) {
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
