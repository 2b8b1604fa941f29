// Missing own class of the app, written from its caller (Activity_Feedback): shrinks a picture
// for upload and saves a bitmap as <dir><name>.png.
package com.eldero.qf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools
{
	/**
	 * A limit for the longer side after sampling. The result can end well below it: 2600 px goes
	 * to 1300, still too big, then to 650 at sample 4.
	 */
	private static final int MAX_SIDE = 1280;

	/** decodes the picture at path, halving it until its longer side is at most 1280 px */
	public static Bitmap compressImage(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into options and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
		{
			// Grows in powers of two; for 4000x3000 the longer side goes 4000, 2000, then 1000 at
			// sample 4, giving about 1000x750.
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void savePhotoToSDCard(Bitmap bitmap, String path, String name)
	{
		if (bitmap == null)
		{
			return;
		}
		File dir = new File(path);
		// If the folder cannot be made, opening the file throws FileNotFoundException, an
		// IOException, and the catch below prints it.
		dir.mkdirs();
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(new File(dir, name + ".png"));
			// PNG is lossless, so the quality of 100 has no effect; an existing file with the same
			// name is overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
