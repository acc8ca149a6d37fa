/*
 * Opens the add-favourites dialog for a FavouritesFragment when clicked. Each click builds a new
 * full-screen dialog and stores the dialog, its button and fourteen checkboxes in the fragment's
 * fields. Each box gets its own check listener. Each box's state is then restored from a session
 * value stored under a short key, and a box is checked only when that value equals the box's label
 * text. The button is wired last and the dialog is shown, so afterwards the fragment's fields
 * point at the newest dialog's views.
 */
package app.payee;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.infrasofttech.rajguru.R;

import java.util.Objects;

import session.SessionManager;

/**
 * Holds no state beyond the fragment it writes into, so one instance can serve many clicks.
 */
public final class FavouriteDialogOpener implements View.OnClickListener {
    public final FavouritesFragment owner;

    public FavouriteDialogOpener(FavouritesFragment favouritesFragment) {
        this.owner = favouritesFragment;
    }

    @Override
    public void onClick(View view) {
        FavouritesFragment favouritesFragment = this.owner;
        // Throws NullPointerException here if the opener was built with a null fragment, before
        // any dialog is made.
        Objects.requireNonNull(favouritesFragment);
        // A new Dialog on every click. The earlier one held in addFavDialog is replaced in the
        // field by this code, not dismissed.
        favouritesFragment.addFavDialog = new Dialog(favouritesFragment.getActivity());
        favouritesFragment.addFavDialog.setContentView(R.layout.fragment_add_fav);
        // The window is sized after setContentView and fills the screen both ways. The transparent
        // background set next leaves only the layout's own drawing visible.
        favouritesFragment.addFavDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        favouritesFragment.addFavDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The button kept as cancelButton is found under BtnViewFav. Each lookup here needs its id
        // in fragment_add_fav; otherwise the field is null and the next call on it throws
        // NullPointerException.
        favouritesFragment.cancelButton = (Button) favouritesFragment.addFavDialog.findViewById(R.id.BtnViewFav);
        favouritesFragment.checkMiniStatement = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_mini_Statement);
        favouritesFragment.checkAccountDetails = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_account_details);
        favouritesFragment.checkFundTransfer = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_fund_transfer);
        favouritesFragment.checkAddPayee = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_add_payee);
        favouritesFragment.checkOpenFd = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_open_fd);
        favouritesFragment.checkOpenRd = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_open_rd);
        favouritesFragment.checkViewFd = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_view_fd);
        favouritesFragment.checkViewRd = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_view_rd);
        favouritesFragment.checkChequeBook = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_cheque_book);
        favouritesFragment.checkHotlist = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_hotlist_dc);
        favouritesFragment.checkHomeLoan = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_home_loan);
        favouritesFragment.checkVehicleLoan = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_vehicle_loan);
        favouritesFragment.checkPersonalLoan = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_personal_loan);
        favouritesFragment.checkOthers = (CheckBox) favouritesFragment.addFavDialog.findViewById(R.id.cb_others);
        // Each listener is attached before its box is restored. A setChecked call that changes the
        // box's state runs the listener at once, while one that repeats the current state runs
        // nothing.
        favouritesFragment.checkMiniStatement.setOnCheckedChangeListener(new MiniStatementCheckListener(favouritesFragment));

        // A null value leaves the box as the layout declared it. Any other value checks the box
        // only on an exact match: "Mini Statement" checks it, and any other text, such as the
        // empty string that uncheck listeners like OthersCheckListener store, unchecks it.
        if (SessionManager.getInstance().getValue("MS") != null) {
            if (SessionManager.getInstance().getValue("MS").equals("Mini Statement")) {
                favouritesFragment.checkMiniStatement.setChecked(true);
            } else {
                favouritesFragment.checkMiniStatement.setChecked(false);
            }
        }
        favouritesFragment.checkAccountDetails.setOnCheckedChangeListener(new AccountDetailsCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("ADS") != null) {
            if (SessionManager.getInstance().getValue("ADS").equals("Account Details")) {
                favouritesFragment.checkAccountDetails.setChecked(true);
            } else {
                favouritesFragment.checkAccountDetails.setChecked(false);
            }
        }
        favouritesFragment.checkFundTransfer.setOnCheckedChangeListener(new FundTransferCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("FT") != null) {
            if (SessionManager.getInstance().getValue("FT").equals("Fund Transfer")) {
                favouritesFragment.checkFundTransfer.setChecked(true);
            } else {
                favouritesFragment.checkFundTransfer.setChecked(false);
            }
        }
        favouritesFragment.checkAddPayee.setOnCheckedChangeListener(new AddPayeeCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("AP") != null) {
            if (SessionManager.getInstance().getValue("AP").equals("Add Payee")) {
                favouritesFragment.checkAddPayee.setChecked(true);
            } else {
                favouritesFragment.checkAddPayee.setChecked(false);
            }
        }
        favouritesFragment.checkOpenFd.setOnCheckedChangeListener(new OpenFdCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("OF") != null) {
            if (SessionManager.getInstance().getValue("OF").equals("Open FD")) {
                favouritesFragment.checkOpenFd.setChecked(true);
            } else {
                favouritesFragment.checkOpenFd.setChecked(false);
            }
        }
        favouritesFragment.checkOpenRd.setOnCheckedChangeListener(new OpenRdCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("OR") != null) {
            if (SessionManager.getInstance().getValue("OR").equals("Open RD")) {
                favouritesFragment.checkOpenRd.setChecked(true);
            } else {
                favouritesFragment.checkOpenRd.setChecked(false);
            }
        }
        favouritesFragment.checkViewFd.setOnCheckedChangeListener(new FixedDepositToggleListener(favouritesFragment));
        // View FD reads key WF and View RD reads key WR. Each key must stay the one written when
        // its box is checked, as VehicleLoanCheckListener does with VL, or the box never restores.
        if (SessionManager.getInstance().getValue("WF") != null) {
            if (SessionManager.getInstance().getValue("WF").equals("View FD")) {
                favouritesFragment.checkViewFd.setChecked(true);
            } else {
                favouritesFragment.checkViewFd.setChecked(false);
            }
        }
        favouritesFragment.checkViewRd.setOnCheckedChangeListener(new ViewRdCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("WR") != null) {
            if (SessionManager.getInstance().getValue("WR").equals("View RD")) {
                favouritesFragment.checkViewRd.setChecked(true);
            } else {
                favouritesFragment.checkViewRd.setChecked(false);
            }
        }
        favouritesFragment.checkChequeBook.setOnCheckedChangeListener(new ChequeBookCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("CBS") != null) {
            if (SessionManager.getInstance().getValue("CBS").equals("Cheque Book Service")) {
                favouritesFragment.checkChequeBook.setChecked(true);
            } else {
                favouritesFragment.checkChequeBook.setChecked(false);
            }
        }
        favouritesFragment.checkHotlist.setOnCheckedChangeListener(new HotlistCardCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("HDC") != null) {
            if (SessionManager.getInstance().getValue("HDC").equals("Hotlist Debit Card")) {
                favouritesFragment.checkHotlist.setChecked(true);
            } else {
                favouritesFragment.checkHotlist.setChecked(false);
            }
        }
        favouritesFragment.checkHomeLoan.setOnCheckedChangeListener(new HomeLoanCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("HL") != null) {
            if (SessionManager.getInstance().getValue("HL").equals("Home Loan")) {
                favouritesFragment.checkHomeLoan.setChecked(true);
            } else {
                favouritesFragment.checkHomeLoan.setChecked(false);
            }
        }
        // Personal Loan is wired before Vehicle Loan, the reverse of the lookup order above. The
        // order only decides which listener runs first during restore.
        favouritesFragment.checkPersonalLoan.setOnCheckedChangeListener(new PersonalLoanCheckListener(favouritesFragment));
        if (SessionManager.getInstance().getValue("PL") != null) {
            if (SessionManager.getInstance().getValue("PL").equals("Personal Loan")) {
                favouritesFragment.checkPersonalLoan.setChecked(true);
            } else {
                favouritesFragment.checkPersonalLoan.setChecked(false);
            }
        }
        favouritesFragment.checkVehicleLoan.setOnCheckedChangeListener(new VehicleLoanCheckListener(favouritesFragment));
        // VehicleLoanCheckListener stores "Vehicle Loan" under VL on check and an empty string on
        // uncheck, so this restores the last state chosen in an earlier dialog.
        if (SessionManager.getInstance().getValue("VL") != null) {
            if (SessionManager.getInstance().getValue("VL").equals("Vehicle Loan")) {
                favouritesFragment.checkVehicleLoan.setChecked(true);
            } else {
                favouritesFragment.checkVehicleLoan.setChecked(false);
            }
        }
        favouritesFragment.checkOthers.setOnCheckedChangeListener(new OthersCheckListener(favouritesFragment));
        // The key here is the lowercase word "others", the same key OthersCheckListener writes.
        if (SessionManager.getInstance().getValue("others") != null) {
            if (SessionManager.getInstance().getValue("others").equals("Others")) {
                favouritesFragment.checkOthers.setChecked(true);
            } else {
                favouritesFragment.checkOthers.setChecked(false);
            }
        }
        // By this point every listener set off during restore has already run, because setChecked
        // calls it synchronously. The button is wired next and then the dialog is shown.
        favouritesFragment.cancelButton.setOnClickListener(new FavouriteDialogButtonListener(favouritesFragment));
        favouritesFragment.addFavDialog.show();
    }
}
