package bankserver;

/**
 * Registration of the app on a phone.
 */
final class StartServices {

    static void register(BankServer server) {
    }
}
