/*
 * Runs AES in GCM mode without padding through the "SC" JCE provider on byte arrays sent from
 * Dart. checkAES only looks the cipher up and wraps a lookup failure in
 * EncryptionInitializationException. encrypt and decrypt build a key from raw bytes, set the IV
 * and additional data, then finish in one doFinal call. The "SC" provider must be installed first,
 * or Cipher.getInstance throws NoSuchProviderException.
 */
package co.elrofen.pipacoreapiflutter;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesFromDart {
    private static final String AES = "AES";
    private static final String AES_GCM_NO_PADDING_TRANSFORM = "AES/GCM/NoPadding";
    private static final String SPONGY_CASTLE_PROVIDER = "SC";

    /**
     * Builds a cipher and throws it away; success shows only that the transform and provider can
     * be found, not that any key or IV will work.
     */
    static void checkAES() throws EncryptionInitializationException {
        try {
            Cipher.getInstance(AES_GCM_NO_PADDING_TRANSFORM, SPONGY_CASTLE_PROVIDER);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException ex) {
            throw new EncryptionInitializationException(ex);
        }
    }

    static byte[] encrypt(byte[] plainText,
                                 byte[] iv,
                                 byte[] aad,
                                 byte[] keyData)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // keyData must be 16, 24 or 32 bytes, or init throws InvalidKeyException.
        final SecretKeySpec key = new SecretKeySpec(keyData, AES);
        Cipher cipher = Cipher.getInstance(AES_GCM_NO_PADDING_TRANSFORM, SPONGY_CASTLE_PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        // The additional data is authenticated but not encrypted, so decrypt needs the same bytes.
        cipher.updateAAD(aad);
        // The result is the ciphertext with the GCM tag appended.
        return cipher.doFinal(plainText);
    }

    static byte[] decrypt(byte[] cipherText,
                                 byte[] iv,
                                 byte[] aad,
                                 byte[] keyData)
            throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        final SecretKeySpec key = new SecretKeySpec(keyData, AES);
        Cipher cipher = Cipher.getInstance(AES_GCM_NO_PADDING_TRANSFORM, SPONGY_CASTLE_PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        cipher.updateAAD(aad);
        // A mismatch in key, IV, aad or ciphertext fails the tag check and throws
        // AEADBadTagException instead of returning data.
        return cipher.doFinal(cipherText);
    }
}
