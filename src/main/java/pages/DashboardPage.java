package pages;

/**
 * One page of dashboard tiles: the label of each of its eight tile slots. An empty label leaves
 * its slot without icon or target.
 */
public final class DashboardPage {

    public final String accounts, fundTransfer, deposits, debitCards, bhimUpi, mPassbook, quickPay, billPay;

    public DashboardPage(String accounts, String fundTransfer, String deposits, String debitCards, String bhimUpi,
                         String mPassbook, String quickPay, String billPay) {
        this.accounts = accounts;
        this.fundTransfer = fundTransfer;
        this.deposits = deposits;
        this.debitCards = debitCards;
        this.bhimUpi = bhimUpi;
        this.mPassbook = mPassbook;
        this.quickPay = quickPay;
        this.billPay = billPay;
    }
}
