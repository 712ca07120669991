// Small working replacement for pl.droidsonroids.gif.GifDrawable (its native decoder does not load under Robolectric).
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Shows the first frame of a GIF as a still bitmap. */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(byte[] bytes) throws IOException {
        super(null, decode(bytes));
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6) {
            throw new IOException("not a GIF");
        }
        String header = new String(bytes, 0, 6, StandardCharsets.US_ASCII);
        // Non-GIF data is rejected even when BitmapFactory could decode it, as the library also
        // rejects it.
        if (!header.equals("GIF87a") && !header.equals("GIF89a")) {
            throw new IOException("not a GIF");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("GIF could not be decoded");
        }
        return bitmap;
    }
}
