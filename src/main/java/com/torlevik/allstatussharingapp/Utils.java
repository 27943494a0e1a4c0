/*
 * Loads an image from a content Uri, downsampled by a power of two. The stream is read twice:
 * first for dimensions only, then for pixels with the chosen sample size. An image already smaller
 * than requiredSize loads at full size.
 */
package com.torlevik.allstatussharingapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class Utils {
    public static Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // With a 1000x800 image and requiredSize 200, the sides halve to 500x400, then 250x200,
        // then stop because 125 < 200, so scale ends at 4.
        int scale = 1;

        // Largest power-of-two sample size that keeps both sides at least requiredSize
        while (true) {
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize)
                break;
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o2);
        }

    }
}
