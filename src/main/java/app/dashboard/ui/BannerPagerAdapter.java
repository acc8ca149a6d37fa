/*
 * Builds pager pages in one of two modes, set by viewType. Mode 0 inflates an account card from an
 * AccountModel in items and fills in the number, type, balance and last login. Any other mode
 * inflates a banner and loads the image at a path string from items. Each page is added to the
 * container when it is created and removed from it when it is destroyed.
 */
package app.dashboard.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.model.AccountModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import imaging.PicassoHolder;
import pager.BasePagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Pager adapter for account cards (view type 0) or login banners (any other view type).
 */
public class BannerPagerAdapter extends BasePagerAdapter {
    /**
     * Fixed at construction; every override below switches on it, so one adapter never mixes cards
     * and banners.
     */
    public final int viewType;
    public Context context;
    /**
     * Holds AccountModel elements in mode 0 and String image paths otherwise; the casts below fail
     * if the types are mixed.
     */
    public ArrayList items;

    @Override
    public int getCount() {
        // Both branches give the same count, one page per element.
        switch (viewType) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        switch (viewType) {
            case 0:
                return view == object;
            default:
                return view == object;
        }
    }

    public BannerPagerAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        switch (viewType) {
            case 0:
                container.removeView((View) object);
                break;
            default:
                container.removeView((View) object);
                break;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch (viewType) {
            case 0: {
                // Inflated with attachToRoot false; the view is added to the container at the end
                // of this case.
                View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.material_page, container, false);
                CardView cardView = itemView.findViewById(R.id.card_view);
                cardView.setBackgroundResource(R.drawable.dbcard);
                // Gives each page a distinct tag, for example "account2" for position 2.
                itemView.setTag("account" + position);
                TextView tvAccNum = itemView.findViewById(R.id.tvAccountNum);
                TextView tvAccType = itemView.findViewById(R.id.tvAccountType);
                TextView tv_bal_type = itemView.findViewById(R.id.tv_bal_type);
                TextView tvAccBal = itemView.findViewById(R.id.tvAccountBalance);
                TextView tvlastlogin = itemView.findViewById(R.id.tvlastlogin);
                AccountModel account = (AccountModel) items.get(position);
                String accNum = account.getAccNum();
                // A null account number throws here, before any text is set.
                Objects.requireNonNull(account.getAccNum());
                tvAccNum.setText(AppUtils.formatAccountNumber(accNum));
                tvAccType.setText(account.getAccType());
                // The balance string must parse as a double, or instantiateItem throws. For
                // example, "1500.5" parses to 1500.5 before it is formatted.
                tvAccBal.setText(AppUtils.formatCurrency(Double.parseDouble(account.getBalance())));
                tvlastlogin.setText(context.getString(R.string.last_login, UserModel.getInstance().lastLogin));

                // With no type code, tv_bal_type keeps the text from the layout.
                if(account.getAccTypeCode() != null) {
                    // "ODA" or "CCA", in any case, label the balance as ledger; every other code
                    // labels it as available.
                    if (account.getAccTypeCode().equalsIgnoreCase("ODA") || account.getAccTypeCode().equalsIgnoreCase("CCA")) {
                        // Requires the context given to the constructor to be an Activity.
                        tv_bal_type.setText(((Activity) this.context).getString(R.string.ledger_balance));
                    } else {
                        tv_bal_type.setText(((Activity) this.context).getString(R.string.available_balance));
                    }
                }
                container.addView(itemView);
                return itemView;
            }
            default: {
                View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.login_pager_item, container, false);
                CardView iv_banner = itemView.findViewById(R.id.iv_banner);

                iv_banner.setBackgroundResource(R.drawable.banner);
                ImageView ivBanner = itemView.findViewById(R.id.ivBanner);
                // Any failure in this block is swallowed, so the banner page is still added, just
                // without an image.
                try {
                    JnkApplication app = JnkApplication.instance;
                    // Builds the shared Picasso holder on first use; if it still leaves picasso
                    // null, the requireNonNull below throws and is swallowed.
                    if (PicassoHolder.picasso == null) {
                        new PicassoHolder(app);
                    }
                    Picasso picasso = PicassoHolder.picasso;
                    String path = (String) items.get(position);
                    Objects.requireNonNull(picasso);
                    RequestCreator request;
                    // A null path still produces a request, with a null Uri.
                    if (path == null) {
                        request = picasso.load((Uri) null);
                    } else {
                        // A blank path such as "  " throws, which the catch below swallows.
                        if (path.trim().length() == 0) {
                            throw new IllegalArgumentException("Path must not be empty.");
                        }
                        Uri uri = Uri.parse(path);
                        request = picasso.load(uri);
                    }
                    // noFade shows the image without the fade-in animation.
                    request.noFade();
                    request.into(ivBanner, null);
                } catch (Exception ex) {
                }

                container.addView(itemView);
                return itemView;
            }
        }
    }
}
