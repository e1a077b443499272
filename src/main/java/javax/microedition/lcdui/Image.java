/*
 * Loads a bitmap by MIDP resource name, first from the APK assets and then from the class path
 * under /assets/. Decode failures come out as IOException, and the stream is always closed.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import inlogic.android.app.InlogicMidletActivity;

/** An immutable image, read at its pixel size. The J2ME name "/p" is the APK's asset "p". */
public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		String asset = name.startsWith("/") ? name.substring(1) : name;
		InputStream in = null;
		try {
			if (InlogicMidletActivity.DEFAULT_ACTIVITY != null) {
				// A failed asset open is swallowed so the class-path lookup can still find the
				// file.
				try {
					in = InlogicMidletActivity.DEFAULT_ACTIVITY.getAssets().open(asset);
				} catch (IOException e) {
					in = null;
				}
			}
			if (in == null)
				in = Image.class.getResourceAsStream("/assets/" + asset);
			if (in == null)
				throw new IOException("no image " + name);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Turning off density scaling keeps the bitmap at its file's pixel size, which game
			// coordinates assume.
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new IOException("not an image: " + name);
			return new Image(bitmap);
		} finally {
			if (in != null)
				in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
