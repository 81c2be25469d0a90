package nsdc.eskillindia.crypto;

import android.util.Base64;

/**
 * Text encoding of the cipher bytes used by AesCipher: Base64, as AesCipher already decodes its
 * key and IV.
 */
public class EncodingUtils {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
