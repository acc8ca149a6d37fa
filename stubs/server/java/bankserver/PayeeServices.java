package bankserver;

/**
 * Payees: banks and IFSCs, account holder and name checks, adding, deleting and favouring payees.
 */
final class PayeeServices {

    static void register(BankServer server) {
    }
}
