package app.debitcard.limits;

import cardcontrol.LimitPageChangeListener;

/**
 * The Sarvathra card pager's transition, the same as the debit cards' one.
 */
public final class CardPageTransformer extends LimitPageChangeListener {
}
