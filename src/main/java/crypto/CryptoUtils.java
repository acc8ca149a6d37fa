package crypto;

import android.util.Base64;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.utils.JnkApplication;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a PIN before it leaves the phone, with AES under the key of the crypto_key setting that
 * the bank server shares.
 */
public final class CryptoUtils {

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = JnkApplication.instance.getString(R.string.crypto_key).getBytes(StandardCharsets.UTF_8);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
