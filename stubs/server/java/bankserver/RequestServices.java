package bankserver;

/**
 * Service requests, complaints and hotlisting a card.
 */
final class RequestServices {

    static void register(BankServer server) {
    }
}
