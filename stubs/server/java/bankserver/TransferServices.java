package bankserver;

/**
 * Transfers to other banks.
 */
final class TransferServices {

    static void register(BankServer server) {
    }
}
