/*
 * Builds a random 22-character URL-safe identifier from a UUID's 128 bits. It fixes the top bits
 * of the first byte before Base64 encoding.
 */
package app.installations;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates Firebase Installations IDs.
 */
public final class FidGenerator {

    /**
     * 0x70. It is ORed in so the first byte always has its top four bits set to 0111.
     */
    public static final byte FID_PREFIX_MASK =
            Byte.parseByte("01110000", 2);
    /**
     * 0x0F keeps the low four bits of the original first byte.
     */
    public static final byte FID_VALUE_MASK = Byte.parseByte("00001111", 2);

    /** Creates a FID already in the Firebase Installations format. */
    public final String generateFid() {
        UUID uuid = UUID.randomUUID();
        // Sixteen bytes hold the UUID; the seventeenth receives a copy of the first byte.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] uuidBytes = buffer.array();
        // Saves the original first byte before it is overwritten below.
        uuidBytes[16] = uuidBytes[0];
        // For example, 0xA5 becomes 0x75. The first six bits are then 0111xx, so the first
        // character is always one of c, d, e or f.
        uuidBytes[0] = (byte) (FID_PREFIX_MASK | (FID_VALUE_MASK & uuidBytes[0]));
        String base64Uuid = new String(Base64.encode(uuidBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset());
        // Seventeen bytes encode to 23 characters without padding; keeping 22 drops the partial
        // last one.
        return base64Uuid.substring(0, 22);
    }
}
