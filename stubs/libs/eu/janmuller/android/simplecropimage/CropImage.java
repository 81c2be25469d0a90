/*
 * Stand-in for the CropImage activity of simplecropimage (eu.janmuller.android.simplecropimage),
 * which Maven Central does not serve. A small replacement written from its callers in this app:
 * it is started with the extras "image-path", "scale", "aspectX" and "aspectY", and the caller
 * reads "image-path" back from a RESULT_OK result. Instead of letting the user drag a crop frame,
 * it cuts the largest centred area with the asked aspect ratio out of the image and writes it
 * back to the same path as JPEG. An image that cannot be decoded is left as it is. No output size
 * is passed, so "scale" has nothing to scale to.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    private static final String IMAGE_PATH = "image-path";
    private static final String ASPECT_X = "aspectX";
    private static final String ASPECT_Y = "aspectY";

    private static final String TAG = "CropImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String imagePath = in.getStringExtra(IMAGE_PATH);
        int aspectX = in.getIntExtra(ASPECT_X, 0);
        int aspectY = in.getIntExtra(ASPECT_Y, 0);

        if (imagePath != null) {
            cropToAspect(imagePath, aspectX, aspectY);
        }

        Intent result = new Intent();
        result.putExtra(IMAGE_PATH, imagePath);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Centre-crops the image at path to aspectX:aspectY and saves it over the original. */
    private void cropToAspect(String path, int aspectX, int aspectY) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null || aspectX <= 0 || aspectY <= 0) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = (int) ((long) height * aspectX / aspectY);
        } else {
            cropHeight = (int) ((long) width * aspectY / aspectX);
        }
        if (cropWidth <= 0 || cropHeight <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + path, e);
        }
    }
}
