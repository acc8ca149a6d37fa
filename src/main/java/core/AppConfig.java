package core;

/**
 * Feature switches and settings the splash reads from the server's Feature_Master reply. They
 * live for the process; a flag is on only after the server said "Y".
 */
public class AppConfig {

    private static AppConfig instance;

    public boolean biometricEnabled, odccEnabled, downloadStatementEnabled, debitCardControlEnabled, greenPinEnabled,
            mmidEnabled, hotlistDebitCardEnabled, atmEnabled, loanEnabled, depositEnabled, chequeBookEnabled,
            impsEnabled, neftEnabled, rtgsEnabled, rdPaymentEnabled, loanPaymentEnabled, openTdEnabled,
            tdClosureEnabled, fundTransferOtpEnabled, positivePayEnabled, interestCertificateEnabled, quickPayEnabled,
            siEnabled, form15ghEnabled, requestNomineeEnabled;

    /**
     * "Y" or "N" as the server sent it; "N" hides bill payments.
     */
    public String billdeskEnabled;
    public String vmnNo;
    public String otpLength;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
