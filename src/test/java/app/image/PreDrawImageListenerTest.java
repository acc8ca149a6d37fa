/*
 * Checks that PreDrawImageListener holds back a Picasso fit() request until the view has been laid
 * out, then loads it once at the measured size. The request transformer records every request
 * Picasso submits, so the tests can count them and read their target size. A real PNG file is
 * decoded, so the test idles the main looper until Picasso reports success.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PreDrawImageListenerTest {
    @Test
    public void loadsAPngFileOnceAtTheMeasuredSize() throws Exception {
        List<Request> requests = new ArrayList<>();
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication())
                .requestTransformer(request -> {
                    requests.add(request);
                    return request;
                }).build();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        File png = File.createTempFile("banner", ".png");
        png.deleteOnExit();
        // An empty 80x60 PNG is written to the file, larger than the view, so the fitted result
        // has to shrink to the view's size.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB), "png", png);
        boolean[] loaded = {false};
        new PreDrawImageListener(picasso.load(png).fit(), view, new Callback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });

        // Before layout the view measures 0 by 0, so a pre-draw pass must not start a request.
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, requests.size());
        view.layout(0, 0, 40, 30);
        view.getViewTreeObserver().dispatchOnPreDraw();
        // Two pre-draw passes after a 40x30 layout yield a single request, so the listener acts
        // only once.
        view.getViewTreeObserver().dispatchOnPreDraw();

        assertEquals(1, requests.size());
        assertEquals(40, requests.get(0).targetWidth);
        assertEquals(30, requests.get(0).targetHeight);
        // Picasso decodes on a background thread and posts its result to the main looper, so the
        // loop idles it in 100 ms steps for up to 10 seconds until onSuccess runs.
        for (long end = System.currentTimeMillis() + 10_000; !loaded[0] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(loaded[0]);
        // fit() scales the 80x60 image down to the view's 40x30 bounds.
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }
}
