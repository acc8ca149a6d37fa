package bankserver;

/**
 * The splash's update check.
 */
final class SplashServices {

    static void register(BankServer server) {
    }
}
