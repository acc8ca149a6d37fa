package bankserver;

/**
 * Bill payments: billers, bills, payments and biller complaints.
 */
final class BillServices {

    static void register(BankServer server) {
    }
}
