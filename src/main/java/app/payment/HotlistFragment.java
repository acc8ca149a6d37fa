/*
 * Loads the cards that can be hotlisted and the reasons from the bank into two spinners when the
 * view is created. The Hotlist button checks that a card is chosen, stores it and its account, and
 * opens a PIN sheet. The sheet's listeners lead to submitPin, which reads that stored state
 * together with the reason and remarks and calls submitCardRequest. Its reply becomes a receipt.
 */
package app.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.services.BaseRequest;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.registration.customviews.PinEntryEditText;
import com.misanor.kdcc.utils.AppUtils;

import org.json.JSONObject;

import crypto.CryptoUtils;
import json.JsonMapper;
import network.ServiceCall;
import session.SessionManager;

/**
 * Hotlists (blocks) one of the customer's debit cards. The bank lists the cards and the reasons; the
 * customer picks both, adds remarks and confirms with the Transaction PIN on a bottom sheet.
 */
public class HotlistFragment extends Fragment implements View.OnClickListener {

    public static final String HOTLIST_TAG = "HotlistDebitCard";

    public Spinner cardSpinner, reasonSpinner;
    public EditText remarksEditText;
    public PinEntryEditText pinEditText;
    /**
     * selectedCard and accountNumber are set in onClick and read by submitPin, so a PIN can only
     * be submitted after the button has been tapped.
     */
    public Card selectedCard;
    /**
     * pinLength is the session's PIN length as text and is used in the sheet's prompt.
     * minPinLength is its parsed value and sets the field's maximum length.
     */
    public String accountNumber, transactionPin, pinLength;
    public int minPinLength;

    /**
     * A card the bank lists for hotlisting, with the account it draws on.
     */
    public static class Card {
        /**
         * Filled by JsonMapper from entries of the "cards" array. accNum is the account that the
         * hotlist request names.
         */
        public String cardNumber, cardExpiryDate, accNum;

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardExpiryDate() {
            return cardExpiryDate;
        }

        /**
         * The spinner shows each card by this text, so the list displays card numbers while
         * getSelectedItem still returns the Card.
         */
        @Override
        public String toString() {
            return cardNumber;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotlist, container, false);
        ((NavigationDetailsActivity) requireActivity()).setToolbarTitle(getString(R.string.hotlist_title));
        cardSpinner = view.findViewById(R.id.spCard);
        reasonSpinner = view.findViewById(R.id.spReason);
        remarksEditText = view.findViewById(R.id.etRemarks);
        view.findViewById(R.id.btnHotlist).setOnClickListener(this);
        // Fetches once on each view creation. The reply's responseParameter holds a cards array
        // and a reasons array of plain strings.
        ServiceCall.send(this, BaseRequest.SubAction.ServiceRequests, BaseRequest.Action.FetchHotlistCards, reply -> {
            JSONObject lists = reply.getJSONObject("responseParameter");
            JsonMapper mapper = new JsonMapper();
            cardSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                    mapper.fromJson(lists.getJSONArray("cards").toString(), Card[].class)));
            reasonSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                    mapper.fromJson(lists.getJSONArray("reasons").toString(), String[].class)));
        });
        return view;
    }

    /**
     * Hotlist: asks for the Transaction PIN of the chosen card's request.
     */
    @Override
    public void onClick(View view) {
        selectedCard = (Card) cardSpinner.getSelectedItem();
        // getSelectedItem is null while the card list is empty, for example before the fetch
        // returns.
        if (selectedCard == null) {
            AppUtils.showMessage(requireContext(), getString(R.string.hotlist_select_card));
            return;
        }
        accountNumber = selectedCard.accNum;
        pinLength = SessionManager.getInstance().getPinLength();
        // parseInt throws NumberFormatException if the stored length is not a decimal number. A
        // stored "6" gives a field of at most six digits.
        minPinLength = Integer.parseInt(pinLength);
        BottomSheetDialog sheet = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
        sheet.setContentView(R.layout.dialog_pin_authentication);
        ((TextView) sheet.findViewById(R.id.tvEnterTPin)).setText("Enter " + pinLength + " " + getString(R.string.str_enter_digit_mtpin));
        pinEditText = sheet.findViewById(R.id.etAddPayeePin);
        pinEditText.setMaxLength(minPinLength);
        pinEditText.setOnEditorActionListener(new PinEditorActionListener(this, sheet, false));
        sheet.findViewById(R.id.btnConfirmPayee).setOnClickListener(new PinConfirmClickListener(this, sheet, false));
        // Close only dismisses the sheet, and selectedCard stays set.
        sheet.findViewById(R.id.btnClose).setOnClickListener(close -> sheet.dismiss());
        sheet.show();
    }

    /**
     * Sends the hotlist request; the PIN goes encrypted.
     */
    public void submitCardRequest(String accountNumber, String cardNumber, String expiryDate, String reason, String remarks, String pin) {
        // The trailing arguments are key and value pairs, and the PIN is sent under credData only
        // after encryption.
        ServiceCall.send(this, BaseRequest.SubAction.ServiceRequests, BaseRequest.Action.HotlistDebitCard, reply -> {
            JSONObject hotlisted = reply.getJSONObject("responseParameter");
            // The receipt takes rrn as its reference and shows the account number passed in along
            // with the reply's transactionTime.
            ServiceCall.showReceipt(this, R.id.navigation_details_container, reply.getString("msg"), hotlisted.getString("rrn"),
                    new SuccessModel.FieldItem(SuccessModel.Fields.ACCOUNT_NUMBER, accountNumber),
                    new SuccessModel.FieldItem(SuccessModel.Fields.DATE_AND_TIME, hotlisted.getString("transactionTime")));
        }, "accNum", accountNumber, "cardNumber", cardNumber, "expiryDate", expiryDate, "reason", reason, "remarks", remarks,
                "credData", CryptoUtils.encrypt(pin));
    }

    /**
     * Sends the hotlist request for the card, reason and remarks chosen on the screen.
     */
    public static void submitPin(HotlistFragment fragment, String pin) {
        // Reads the reason spinner at submit time, so the reason list must already be loaded.
        // Remarks are sent as typed, even when empty.
        fragment.submitCardRequest(fragment.accountNumber, fragment.selectedCard.getCardNumber(), fragment.selectedCard.getCardExpiryDate(),
                fragment.reasonSpinner.getSelectedItem().toString(), fragment.remarksEditText.getText().toString(), pin);
    }
}
