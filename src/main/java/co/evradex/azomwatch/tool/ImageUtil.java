package co.evradex.azomwatch.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap <-> Base64 text, and uri to file path.
 */
public class ImageUtil {

    /**
     * @return the bitmap as PNG, Base64-encoded
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * @param text Base64 of an encoded image (as from convertIconToString)
     */
    public static Bitmap convertStringToBitmap(String text) {
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * @return the file path of a file or content uri, or null if not found
     */
    public static String getPath(Context context, Uri uri) {
        return Utils.getRealFilePathFromUri(context, uri);
    }
}
