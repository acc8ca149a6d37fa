/*
 * Builds one page of eight dashboard tiles for each DashboardPage. The page's strings become the
 * tile labels, and the label text then picks each tile's top icon. Every tile gets a click
 * listener that reads the same TextView again when tapped and calls listener to open a section.
 * The bill-payment tile's visibility also depends on an AppConfig flag.
 */
package app.dashboard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.infrasofttech.rajguru.R;

import core.AppConfig;
import pager.BasePagerAdapter;
import pages.DashboardPage;

import java.util.ArrayList;
import java.util.Objects;

/**
 * One dashboard page per element of pages. Each page holds eight tiles whose icons and tap
 * targets follow their label text.
 */
public final class DashboardPagerAdapter extends BasePagerAdapter {

    /**
     * Each position in the pager reads the element at the same index.
     */
    public ArrayList<DashboardPage> pages;
    /**
     * Must be set before any tile is tapped; each click listener reads it through this adapter and
     * casts it to BurdwanDashboardNavigationActivity.
     */
    public DashboardItemListener listener;

    public DashboardPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.material_page_bur_dashboard, container, false);
        // Gives each page a distinct tag, for example "account0" for the first page.
        itemView.setTag("account" + position);

        // The eight tile containers take the click listeners; the TextViews below hold the labels
        // and icons.
        LinearLayout layoutAccounts = itemView.findViewById(R.id.layoutAccounts);
        LinearLayout layoutFundTransfer = itemView.findViewById(R.id.layoutFundTransfer);
        LinearLayout layoutDeposits = itemView.findViewById(R.id.layoutDeposits);
        LinearLayout layoutDebitCards = itemView.findViewById(R.id.layoutDebitCards);
        LinearLayout layoutBhimUpi = itemView.findViewById(R.id.layoutBhimUpi);
        LinearLayout layoutMPassbook = itemView.findViewById(R.id.layoutMPassbook);
        LinearLayout layoutQuickPay = itemView.findViewById(R.id.layoutQuickPay);
        LinearLayout layoutBillPay = itemView.findViewById(R.id.layoutBillPay);

        TextView tvAccounts = itemView.findViewById(R.id.tvAccounts);
        TextView tvFundTransfer = itemView.findViewById(R.id.tvFundTransfer);
        TextView tvDeposits = itemView.findViewById(R.id.tvDeposits);
        TextView tvDebitCards = itemView.findViewById(R.id.tvDebitCards);
        TextView tvBhimUpi = itemView.findViewById(R.id.tvBhimUpi);
        TextView tvMPassbook = itemView.findViewById(R.id.tvMPassbook);
        TextView tvQuickPay = itemView.findViewById(R.id.tvQuickPay);
        TextView tvBillPay = itemView.findViewById(R.id.tvBillPay);

        // A null element fails here.
        DashboardPage page = Objects.requireNonNull(pages.get(position));
        // Each DashboardPage field fills the tile in the matching slot.
        tvAccounts.setText(page.accounts);
        tvFundTransfer.setText(page.fundTransfer);
        tvDeposits.setText(page.deposits);
        tvDebitCards.setText(page.debitCards);
        tvBhimUpi.setText(page.bhimUpi);
        tvMPassbook.setText(page.mPassbook);
        tvQuickPay.setText(page.quickPay);
        tvBillPay.setText(page.billPay);


        // Each slot can show one of two labels, and the icon follows the label. For example,
        // tvAccounts gets ic_dbaccounts for "Accounts" and ic_dbmanagepayee for "Manage Payee". A
        // label matching neither keeps the layout's drawable.
        if (tvAccounts.getText().toString().equalsIgnoreCase("Accounts"))
            tvAccounts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbaccounts, 0, 0);
        if (TextUtils2.hasText(tvFundTransfer, "Fund Transfer"))
            tvFundTransfer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbfundtransfer, 0, 0);
        if (TextUtils2.hasText(tvDeposits, "Deposits"))
            tvDeposits.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbdeposits, 0, 0);
        if (TextUtils2.hasText(tvDebitCards, "Debit Cards"))
            tvDebitCards.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbcards, 0, 0);
        if (TextUtils2.hasText(tvBhimUpi, "BHIM UPI"))
            tvBhimUpi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbbhimupi, 0, 0);
        if (TextUtils2.hasText(tvMPassbook, "mPassbook"))
            tvMPassbook.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmpassbook, 0, 0);
        if (TextUtils2.hasText(tvQuickPay, "Quick Pay"))
            tvQuickPay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbquickpay, 0, 0);
        if (TextUtils2.hasText(tvBillPay, "Bill Payments"))
            tvBillPay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbbillpay, 0, 0);
        if (TextUtils2.hasText(tvAccounts, "Manage Payee"))
            tvAccounts.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmanagepayee, 0, 0);
        if (TextUtils2.hasText(tvFundTransfer, "MMID Generation"))
            tvFundTransfer.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbmmid, 0, 0);
        // "Positive Pay" uses the same icon as "Deposits".
        if (TextUtils2.hasText(tvDeposits, "Positive Pay"))
            tvDeposits.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbdeposits, 0, 0);
        if (TextUtils2.hasText(tvDebitCards, "Mobile Recharge"))
            tvDebitCards.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mobile_recharge, 0, 0);
        if (TextUtils2.hasText(tvBhimUpi, "Loans"))
            tvBhimUpi.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_dbloans, 0, 0);


        // Bill payments are hidden when the configuration flag is "N".
        if (!AppConfig.getInstance().billdeskEnabled.equals("N")) {
            // When the flag is not "N", the tile is made visible only if its label is "Bill
            // Payments"; otherwise it keeps the visibility from the layout. A null flag throws in
            // the check above.
            if (TextUtils2.hasText(tvBillPay, "Bill Payments"))
                layoutBillPay.setVisibility(View.VISIBLE);
        } else layoutBillPay.setVisibility(View.GONE);


        // Each listener keeps the tile's TextView, so what happens on a tap follows the label at
        // that moment.
        layoutAccounts.setOnClickListener(new AccountsClickListener(this, tvAccounts));
        layoutFundTransfer.setOnClickListener(new FundTransferClickListener(this, tvFundTransfer));
        layoutDeposits.setOnClickListener(new DepositsClickListener(this, tvDeposits));
        layoutDebitCards.setOnClickListener(new DebitCardsClickListener(this, tvDebitCards));
        // The BHIM UPI listener also gets the container, whose context it uses for its toast.
        layoutBhimUpi.setOnClickListener(new BhimUpiClickListener(this, tvBhimUpi, container));
        layoutMPassbook.setOnClickListener(new PassbookClickListener(this, tvMPassbook));
        layoutQuickPay.setOnClickListener(new QuickPayClickListener(this, tvQuickPay));
        layoutBillPay.setOnClickListener(new BillPayClickListener(this, tvBillPay));

        // Added here because the view was inflated without attaching it to the container.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Marker type. The click listeners cast the listener to BurdwanDashboardNavigationActivity to
     * open sections.
     */
    public interface DashboardItemListener {}
}
