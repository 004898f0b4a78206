/*
 * An ImageView that fetches its picture from a URL on a new thread and shows it on the UI thread,
 * either plain or with rounded corners. setImageUrl clears the view and tags it with the URL. The
 * download thread decodes the stream and posts the bitmap back, and the tag check there drops a
 * picture whose URL the view no longer shows. setRound and setPixels only affect bitmaps shown
 * after they are called.
 */
package cn.cyrenia.mcd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

// 网络图片: downloads its picture off the main thread
public class RemoteImageView extends ImageView {
    private boolean round;
    private int pixels;

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        // A recycled row shows no picture of its last item, nor one that arrives late for it.
        setTag(url);
        setImageDrawable(null);
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    // A failed connection or data that cannot be decoded leaves bitmap null, and
                    // then nothing is shown.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    System.out.println(">>>image>>" + url + ">>>" + e);
                }
                final Bitmap loaded = bitmap;
                // post runs the runnable on the UI thread, which is the only thread allowed to
                // touch the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && url.equals(getTag())) {
                            showBitmap(loaded);
                        }
                    }
                });
            }
        }.start();
    }

    private void showBitmap(Bitmap bitmap) {
        if (round) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            // pixels is the corner radius in px; for example, 10 gives the radius the head picture
            // has in the tests.
            drawable.setCornerRadius(pixels);
            setImageDrawable(drawable);
        } else {
            setImageBitmap(bitmap);
        }
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public void setPixels(int pixels) {
        this.pixels = pixels;
    }
}
