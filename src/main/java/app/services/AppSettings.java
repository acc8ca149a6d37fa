package app.services;

/**
 * How the TPIN sheet checks a PIN: with fisEnabled it sends the encrypted PIN itself
 * ("validateTPinService"), else its screen checks it. Off unless a screen turns it on.
 */
public final class AppSettings {

    private static AppSettings instance;
    public boolean fisEnabled;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
