// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper.CropImageActivity).
// Only what CropImage.ActivityBuilder asks for is here; there is no crop window to drag.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the centre of the source image (to the requested width:height when the aspect ratio is
 * fixed), scales it, writes a JPEG to the cache directory and returns its file Uri. Any failure
 * returns RESULT_CANCELED with no data.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri result = crop(getIntent());
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT, result);
            setResult(RESULT_OK, data);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "crop failed", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri crop(Intent intent) throws IOException {
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        int reqWidth = intent.getIntExtra(CropImage.EXTRA_REQ_WIDTH, 0);
        int reqHeight = intent.getIntExtra(CropImage.EXTRA_REQ_HEIGHT, 0);
        boolean resizeExact = intent.getBooleanExtra(CropImage.EXTRA_RESIZE_EXACT, false);
        int minWidth = intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0);
        int minHeight = intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0);
        boolean fixAspect = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false);

        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }

        // Largest centred rectangle with the requested aspect ratio, or the whole image.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixAspect && reqWidth > 0 && reqHeight > 0) {
            if ((long) width * reqHeight > (long) height * reqWidth) {
                width = Math.max(1, height * reqWidth / reqHeight);
            } else {
                height = Math.max(1, width * reqHeight / reqWidth);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height);

        int outWidth = width;
        int outHeight = height;
        if (resizeExact && reqWidth > 0 && reqHeight > 0) {
            outWidth = reqWidth;
            outHeight = reqHeight;
        }
        // The result is never smaller than the minimum crop result size.
        outWidth = Math.max(outWidth, minWidth);
        outHeight = Math.max(outHeight, minHeight);
        if (outWidth != width || outHeight != height) {
            cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        }

        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        return Uri.fromFile(file);
    }
}
