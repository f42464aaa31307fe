/*
 * Checks the AES methods on the pipa-core-api-flutter channel end to end, calling them through
 * DartSide the way Dart code would after MainActivity starts under Robolectric. One test covers
 * the round trip, one covers the error codes for bad input, and one shows that a fingerprint call
 * leaves AES working.
 */
package co.elrofen.pipaflutter;

import static co.elrofen.pipaflutter.MainActivityTest.AES;
import static co.elrofen.pipaflutter.MainActivityTest.FINGERPRINT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import devicekeystore.DeviceKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AesPluginTest {
    private static final byte[] PLAIN = "a secret for the server".getBytes();
    /**
     * Twelve zero bytes used for every encrypt and decrypt, so decryption only depends on the key
     * and the AAD matching.
     */
    private static final byte[] IV = new byte[12];
    private static final byte[] AAD = "header".getBytes();
    /**
     * 32 ASCII bytes, a 256-bit key; the 10-byte key used below is refused.
     */
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes();

    private DartSide dart;

    @Before
    public void launch() {
        // Installed before the activity starts, so any key store use in the calls a test makes
        // finds the provider in place.
        DeviceKeyStoreProvider.install();
        dart = new DartSide(Robolectric.setupActivity(MainActivity.class));
    }

    private DartSide.Answer encrypt(byte[] key) {
        return dart.call(AES, "aesEncrypt", Map.of("plainText", PLAIN, "iv", IV, "aad", AAD, "keyData", key));
    }

    private DartSide.Answer decrypt(byte[] cipherText, byte[] aad) {
        return dart.call(AES, "aesDecrypt", Map.of("cipherText", cipherText, "iv", IV, "aad", aad, "keyData", KEY));
    }

    @Test
    public void checkAesAnswersNull() {
        DartSide.Answer answer = dart.call(AES, "checkAES", null);

        assertEquals("success", answer.kind);
        assertNull(answer.value);
    }

    @Test
    public void encryptAddsTheTagAndDecryptGivesThePlainTextBack() {
        byte[] cipherText = (byte[]) encrypt(KEY).value;
        // Output is the ciphertext plus a 16-byte tag: the 23 plain bytes give 39.
        assertEquals(PLAIN.length + 16, cipherText.length);

        assertArrayEquals(PLAIN, (byte[]) decrypt(cipherText, AAD).value);
    }

    @Test
    public void wrongAadChangedByteOrBadKeyAnswerErrors() {
        byte[] cipherText = (byte[]) encrypt(KEY).value;

        // A wrong AAD and a flipped first byte both fail the tag check, which the plug-in answers
        // with the code "Unsupported Value".
        assertEquals("Unsupported Value", decrypt(cipherText, "other".getBytes()).code);
        cipherText[0] ^= 1;
        assertEquals("Unsupported Value", decrypt(cipherText, AAD).code);
        // Ten bytes is no valid AES key length, so encryption fails and is answered with code -1.
        DartSide.Answer badKey = encrypt(new byte[10]);
        assertEquals("-1", badKey.code);
        // The standard codec cannot carry an exception as details.
        assertNull(badKey.details);
    }

    @Test
    public void aesStillWorksAfterAFingerprintCall() {
        // The fingerprint answer is ignored; what matters is that checkAES and a full round trip
        // still succeed afterwards.
        dart.call(FINGERPRINT, "login_fp", Map.of("iv", IV, "key", new byte[48]));

        assertEquals("success", dart.call(AES, "checkAES", null).kind);
        assertArrayEquals(PLAIN, (byte[]) decrypt((byte[]) encrypt(KEY).value, AAD).value);
    }
}
