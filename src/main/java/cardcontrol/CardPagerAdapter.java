/*
 * Feeds a ViewPager one inflated text view per card. A view is created when its page is needed and
 * removed when the page leaves, and the view itself serves as the page key.
 */
package cardcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.infrasofttech.rajguru.R;

import java.util.ArrayList;

/**
 * The customer's debit cards, a page each: the card's face shows its card model's text.
 */
public class CardPagerAdapter extends PagerAdapter {

    public final Context context;
    /**
     * Any element type works, since each page shows only String.valueOf of its card.
     */
    public final ArrayList<?> cards;

    public CardPagerAdapter(Context context, ArrayList<?> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so a view matches a key only when they
        // are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView face = (TextView) LayoutInflater.from(context).inflate(R.layout.item_debit_card, container, false);
        // String.valueOf calls the card's toString and shows the text null for a null entry.
        face.setText(String.valueOf(cards.get(position)));
        container.addView(face);
        return face;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
