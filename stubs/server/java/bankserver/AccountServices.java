package bankserver;

/**
 * Account details, statements, MMID, primary account and term-deposit closure.
 */
final class AccountServices {

    static void register(BankServer server) {
    }
}
