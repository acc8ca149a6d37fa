package app.dashboard.ui;

/**
 * The account cards' transition (PageTransformer) under the quick-pay screen's name for it.
 */
public class AccountPageTransformer extends PageTransformer {
}
