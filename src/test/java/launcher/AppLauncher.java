/*
 * Walks the app's screens from the splash as a single test. For up to ten screens it idles the
 * main looper until the current activity starts another, saves that screen's texts and a PNG of
 * it, then builds the next activity from the started intent. The walk stops at a screen that
 * starts nothing within eight seconds or at an intent with no component, which is only printed.
 */
package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.misanor.kdcc.SplashActivity;
import com.misanor.kdcc.SplashActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.AppTestCase;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the bank server stand-in runs on 127.0.0.1, SplashActivity starts on a phone
 * with the phone permission granted and a ready SIM, and each Activity that a screen starts is
 * followed. Each screen's visible texts are printed and its picture written to target/screens/.
 * Run it with: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void start() throws Exception {
        SplashActivityTest.phone(1);
        File folder = new File("target/screens");
        folder.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; activity != null && n <= 10; n++) {
            Intent next = null;
            // Polls in wall-clock time, sleeping 20 ms between idles, because server replies
            // arrive from other threads; eight seconds with no started activity ends the walk at
            // this screen.
            for (long end = System.currentTimeMillis() + 8_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            show(activity, new File(folder, n + "-" + activity.getClass().getSimpleName() + ".png"));
            activity = null;
            if (next != null && next.getComponent() != null) {
                // Passing the started intent gives the next activity its extras; a named class
                // that is not an Activity makes asSubclass throw ClassCastException.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            } else if (next != null) {
                System.out.println("-> " + next);
            }
        }
    }

    static void show(Activity activity, File png) throws Exception {
        View view = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (" + png + ")");
        System.out.print(screen(activity));
        // Native graphics mode makes this drawing produce real pixels; the bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            System.out.print("[dialog]\n" + texts(box));
            // Centres the dialog on the screen picture, e.g. a 1080-wide screen and a 900-wide
            // dialog shift it by 90 on x.
            canvas.translate((view.getWidth() - box.getWidth()) / 2f, (view.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
