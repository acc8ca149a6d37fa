package app.image;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class PreDrawImageListener implements ViewTreeObserver.OnPreDrawListener {

    public final RequestCreator requestCreator;
    /**
     * Held weakly so a pending listener does not keep the view alive.
     */
    public final WeakReference<ImageView> imageView;
    public Callback callback;

    public PreDrawImageListener(RequestCreator requestCreator, ImageView imageView, Callback callback) {

        this.requestCreator = requestCreator;
        this.imageView = new WeakReference<>(imageView);
        this.callback = callback;

        imageView.getViewTreeObserver().addOnPreDrawListener(this);

    }

    @Override
    public final boolean onPreDraw() {

        ImageView target = imageView.get();

        // Returning true lets the frame draw. The listener stays registered until a measured view
        // is seen.
        if (target == null) return true;

        ViewTreeObserver vto = target.getViewTreeObserver();
        // A dead observer cannot remove listeners, so this returns before trying.
        if (!vto.isAlive()) return true;

        int width = target.getWidth();
        int height = target.getHeight();

        // Once the view has been measured, load the request at the view's size
        if (width > 0 && height > 0) {

            // Removed before loading so the request starts exactly once.
            vto.removeOnPreDrawListener(this);

            // A creator given fit() is deferred and refuses a size; Picasso's unfit() clears that,
            // but it is package-private, so it is reached by reflection.
            try {
                Method unfit = RequestCreator.class.getDeclaredMethod("unfit");
                unfit.setAccessible(true);
                unfit.invoke(requestCreator);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            requestCreator.resize(width, height);
            requestCreator.into(target, callback);

        }

        return true;

    }
}
