package app.image;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreDrawImageListenerTest {
    @Test
    public void loadsOnceAtTheMeasuredSize() {
        List<Request> requests = new ArrayList<>();
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication())
                .requestTransformer(request -> {
                    requests.add(request);
                    return request;
                }).build();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new PreDrawImageListener(picasso.load(new File("banner.png")).fit(), view, null);

        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, requests.size());
        view.layout(0, 0, 40, 30);
        view.getViewTreeObserver().dispatchOnPreDraw();
        view.getViewTreeObserver().dispatchOnPreDraw();

        assertEquals(1, requests.size());
        assertEquals(40, requests.get(0).targetWidth);
        assertEquals(30, requests.get(0).targetHeight);
    }
}
