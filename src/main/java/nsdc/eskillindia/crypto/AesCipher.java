/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, using a key and IV that are decoded
 * from ApiConstants once per instance. Each call builds its own Cipher, so calls share only that
 * key and IV. decrypt can reverse only text that encrypt produced with the same constants.
 */
package nsdc.eskillindia.crypto;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nsdc.eskillindia.utils.ApiConstants;

public class AesCipher {
    /**
     * AES accepts only 16, 24 or 32 byte keys, and CBC needs a 16 byte IV; any other length makes
     * init throw, which reaches the caller as a RuntimeException.
     */
    byte[] secretKey = Base64.decode(ApiConstants.emptyValueL, Base64.DEFAULT);
    byte[] iv = Base64.decode(ApiConstants.emptyValueM, Base64.DEFAULT);


    byte[] keyBytes = secretKey;
    byte[] ivBytes = iv;

    public String decrypt( String encrypted)  {
        try {
            Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptionCipher.init(Cipher.DECRYPT_MODE, getKey(), getIvSpec());
            // The String is built with the platform default charset, which matches the getBytes
            // call in encrypt.
            String decrypted = new String(decryptionCipher.doFinal(EncodingUtils.decode(encrypted)));
            return decrypted;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public String encrypt(String clear)   {

        try {
            Cipher encryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptionCipher.init(Cipher.ENCRYPT_MODE, getKey(), getIvSpec());
            Log.d("aesdsdaaedsa",secretKey.toString());
            byte[] encrypted = encryptionCipher.doFinal(clear.getBytes());
            String encodedString= EncodingUtils.encode(encrypted);
            return encodedString;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    AlgorithmParameterSpec getIvSpec() {
        return new IvParameterSpec(ivBytes);
    }

    Key getKey()
    {
        return new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
    }


}
