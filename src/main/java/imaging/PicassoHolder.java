package imaging;

import com.misanor.kdcc.utils.JnkApplication;
import com.squareup.picasso.Picasso;

/**
 * Holds the app's one Picasso, which the first image load builds.
 */
public final class PicassoHolder {

    public static Picasso picasso;

    public PicassoHolder(JnkApplication application) {
        picasso = new Picasso.Builder(application).build();
    }
}
