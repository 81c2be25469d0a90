/*
 * A Picasso transformation that cuts the centre square out of a bitmap and paints it as a circle
 * onto a new bitmap. The intermediate bitmaps are recycled along the way.
 */
package nsdc.eskillindia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // The offsets centre the square. For a 300x200 source, size is 200, x is (300-200)/2 = 50
        // and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap bitmap = Bitmap.createBitmap(source, x, y, size, size);
        // When the crop covers the whole source, createBitmap can return the source itself.
        // Recycling it in that case would destroy the pixels still about to be drawn.
        if (bitmap != source) {
            source.recycle();
        }

        // source may be recycled by now, so the cropped bitmap supplies the config
        Bitmap output = Bitmap.createBitmap(size, size, bitmap.getConfig());

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // For size 200 the circle is centred at (100,100) with radius 100, so it touches all four
        // edges of the square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The pixels have been painted into output by now, so the cropped bitmap is no longer
        // needed.
        bitmap.recycle();

        return output;
    }

    @Override
    public String key() {
        // Picasso uses this string to tell transformations apart in its cache keys.
        return "circle";
    }
}
