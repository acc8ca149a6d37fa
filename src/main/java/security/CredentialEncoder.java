package security;

import crypto.CryptoUtils;

/**
 * CryptoUtils under the card screens' name for it.
 */
public final class CredentialEncoder {

    public static String encode(String pin) {
        return CryptoUtils.encrypt(pin);
    }
}
