package bankserver;

/**
 * Debit cards of both card programmes: cards, limits and channels.
 */
final class CardServices {

    static void register(BankServer server) {
    }
}
