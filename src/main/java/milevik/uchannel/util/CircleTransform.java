/*
 * Crops a bitmap to its centered square and paints that square as an anti-aliased circle on a new
 * bitmap, as a Picasso transformation.
 */
package milevik.uchannel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class CircleTransform implements Transformation {

    @Override
    public final Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets center the square: a 300x200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap output;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        try {
            output = Bitmap.createBitmap(size, size, source.getConfig());
            // createBitmap can hand back the source itself when the crop covers all of it, so the
            // source is recycled only when a separate copy exists.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            final Shader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The radius is half the size, so the circle touches all four edges of the output.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return output;
        } catch (Exception ex) {
            return source;
        }
    }

    @Override
    public final String key() {
        // Picasso uses this key to tell cached transformed results apart.
        return "circle";
    }
}
