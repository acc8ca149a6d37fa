package com.misanor.kdcc.fundTransfer;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.fragments.SuccessFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.payee.OtherBankFragment;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quick pay to another bank from the dashboard's tile, and its receipt.
 */
public class QuickPayTest extends AppTestCase {

    /**
     * Runs the main looper for 50 ms of simulated time so pending fragment transactions commit
     * before the container is read; await calls this on every poll, so each poll advances time.
     */
    private static Fragment shown(QuickPayActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.getSupportFragmentManager().findFragmentById(R.id.quick_pay_container);
    }

    private static void type(Fragment form, int field, String text) {
        ((EditText) form.requireView().findViewById(field)).setText(text);
    }

    @Test
    public void paysAnotherBankAndShowsReceipt() throws Exception {
        signIn();
        QuickPayActivity activity = Robolectric.buildActivity(QuickPayActivity.class).setup().get();
        OtherBankFragment form = (OtherBankFragment) shown(activity);
        assertEquals(5, form.viewPager.getAdapter().getCount());
        type(form, R.id.etOtherBankAccountNumber, "30098765432");
        // The confirmation swaps the last two digits of the account number, so the first confirm
        // must stop at the mismatch toast.
        type(form, R.id.etOtherBankConfirmAccountNumber, "30098765423");
        type(form, R.id.etOtherBankPayeeName, "Prakash N Mehta");
        type(form, R.id.etOtherIfscCode, "SBIN0001234");
        type(form, R.id.etAmount, "1500");
        type(form, R.id.etRemarks, "Rent");
        form.confirmButton.performClick();
        assertEquals(activity.getString(R.string.quick_pay_account_numbers_mismatch), ShadowToast.getTextOfLatestToast());

        type(form, R.id.etOtherBankConfirmAccountNumber, "30098765432");
        form.viewPager.setCurrentItem(2);
        form.confirmButton.performClick();
        await(() -> shown(activity) instanceof SuccessFragment);
        String receipt = screen(activity);
        assertTrue(receipt.contains("sent to Prakash N Mehta from account 001234600001"));
        assertTrue(receipt.contains("Account Number: 30098765432\nIFSC Code: SBIN0001234\nAmount: ₹ 1,500.00"));
        // Reads the server's own data rather than the screen: the first customer's third account
        // must hold 248500.00, which shows the transfer changed the server's state.
        assertEquals("248500.00", customer().getAsJsonArray("accounts").get(2).getAsJsonObject().get("balance").getAsString());
    }
}
