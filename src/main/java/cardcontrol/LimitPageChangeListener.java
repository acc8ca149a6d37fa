package cardcontrol;

import app.dashboard.ui.PageTransformer;

/**
 * The cards' transition: the account cards' one (PageTransformer) under the card screens' name.
 */
public class LimitPageChangeListener extends PageTransformer {
}
