package app.image;

import com.squareup.picasso.Callback;

/**
 * Told when a load started by PreDrawImageListener succeeds or fails.
 */
public interface ResizeTarget extends Callback {
}
