package com.misanor.kdcc.debitcard;

import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;

/**
 * The debit card control screen of the bank's own card programme: the same screen as the Sarvathra
 * one, whose control home opens this programme's cards (DebitCardControlDetailsActivity), and which
 * shows the "Set Limit" and "Channel Setting" receipts the same way.
 */
public class DebitCardControlActivity extends SarvathraDebitCardControlActivity {
}
