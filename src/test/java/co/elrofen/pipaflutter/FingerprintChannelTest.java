/*
 * Drives the fingerprint channel with Robolectric's biometric shadows. register_fp and login_fp
 * open a prompt and wait; touch succeeds the prompt, and the test then checks the answer or the
 * calls heard on Dart. Each test starts a fresh MainActivity and listens on the channel, so prompt
 * events sent to Dart land in dart.heard. Login needs the encrypted key and IV that registration
 * answers, so tests register first.
 */
package co.elrofen.pipaflutter;

import static co.elrofen.pipaflutter.MainActivityTest.FINGERPRINT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

import devicekeystore.DeviceKeyStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class FingerprintChannelTest {
    /**
     * 32 bytes handed to register_fp and expected back byte for byte from a login after a touch.
     */
    private static final byte[] DATA_KEY = "0123456789abcdef0123456789abcdef".getBytes();

    private MainActivity activity;
    private DartSide dart;

    @Before
    public void launch() {
        DeviceKeyStoreProvider.install();
        activity = Robolectric.setupActivity(MainActivity.class);
        dart = new DartSide(activity);
        dart.listen(FINGERPRINT);
    }

    /**
     * Succeeds the prompt now showing, then idles the main looper so the callback and the channel
     * reply run; without idle the answer would still be empty.
     */
    private static void touch() {
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<?, ?> register() {
        DartSide.Answer answer = dart.call(FINGERPRINT, "register_fp", Map.of("key", DATA_KEY));
        // No answer yet, because the call waits on the prompt.
        assertNull(answer.kind);
        touch();
        assertEquals("success", answer.kind);
        return (Map<?, ?>) answer.value;
    }

    @Test
    public void checkAnswersWhetherBiometricsCanAuthenticate() {
        // 0 means biometrics can authenticate; once the shadow is set to refuse, check_fp answers
        // 1.
        assertEquals(0, dart.call(FINGERPRINT, "check_fp", null).value);

        ShadowBiometricManager biometricManager =
                Shadow.extract(activity.getSystemService(BiometricManager.class));
        biometricManager.setCanAuthenticate(false);
        assertEquals(1, dart.call(FINGERPRINT, "check_fp", null).value);
    }

    @Test
    public void registerEncryptsTheKeyAfterATouch() {
        Map<?, ?> registered = register();

        byte[] encrypted = (byte[]) registered.get("key");
        // The IV is 12 bytes, and the first 32 bytes of the returned key differ from the plain
        // key, so it was encrypted.
        assertEquals(12, ((byte[]) registered.get("iv")).length);
        assertFalse(Arrays.equals(DATA_KEY, Arrays.copyOf(encrypted, DATA_KEY.length)));
    }

    @Test
    public void loginGivesBackTheRegisteredKey() {
        Map<String, Object> registered = new HashMap<>();
        // Copied into a String-keyed map so it can go back unchanged as login_fp's arguments.
        register().forEach((k, v) -> registered.put((String) k, v));

        DartSide.Answer login = dart.call(FINGERPRINT, "login_fp", registered);
        touch();

        assertArrayEquals(DATA_KEY, (byte[]) ((Map<?, ?>) login.value).get("key"));
        assertArrayEquals((byte[]) registered.get("iv"), (byte[]) ((Map<?, ?>) login.value).get("iv"));
    }

    @Test
    public void loginWithAnAlteredKeyAnswersANullKey() {
        Map<String, Object> registered = new HashMap<>(Map.of("iv", register().get("iv")));
        // The real IV with 48 zero bytes in place of the ciphertext; decryption fails, yet login
        // still answers success with a null key.
        registered.put("key", new byte[48]);

        DartSide.Answer login = dart.call(FINGERPRINT, "login_fp", registered);
        touch();

        assertEquals("success", login.kind);
        assertNull(((Map<?, ?>) login.value).get("key"));
    }

    @Test
    public void loginBeforeRegistrationAnswersNoPrints() {
        // No register_fp has run, so login answers error noPrints at once, with no prompt to
        // touch.
        DartSide.Answer login = dart.call(FINGERPRINT, "login_fp",
                Map.of("iv", new byte[12], "key", new byte[48]));

        assertEquals("noPrints", login.code);
    }

    @Test
    public void killAnswersTrueAndClosesTheLoginPrompt() {
        // kill_fp answers true with no prompt showing, and again with a login prompt open, which
        // it must dismiss.
        assertEquals(true, dart.call(FINGERPRINT, "kill_fp", null).value);

        Map<String, Object> registered = new HashMap<>();
        register().forEach((k, v) -> registered.put((String) k, v));
        dart.call(FINGERPRINT, "login_fp", registered);
        assertEquals(true, dart.call(FINGERPRINT, "kill_fp", null).value);

        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void promptEventsReachDartOrEndTheCall() {
        DartSide.Answer answer = dart.call(FINGERPRINT, "register_fp", Map.of("key", DATA_KEY));

        // A failed touch is sent to Dart as fingerprintFailed and leaves the call open.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fingerprintFailed", dart.heard.get(0).method);
        assertNull(answer.kind);

        // Error code 7 goes to Dart as helpMsg with its message, and the call is still not
        // answered.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Too many attempts");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("helpMsg", dart.heard.get(1).method);
        assertEquals("Too many attempts", dart.heard.get(1).arguments);
        assertNull(answer.kind);

        answer = dart.call(FINGERPRINT, "register_fp", Map.of("key", DATA_KEY));
        // Code 10, ERROR_USER_CANCELED, ends the call with a null success and sends nothing to
        // Dart.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Cancelled");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", answer.kind);
        assertNull(answer.value);

        answer = dart.call(FINGERPRINT, "register_fp", Map.of("key", DATA_KEY));
        // The shadow offers no way to press the negative button, so its listener is read from the
        // framework prompt's fields and called directly.
        Object negativeButton =
                ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mNegativeButtonInfo");
        DialogInterface.OnClickListener listener = ReflectionHelpers.getField(negativeButton, "listener");
        listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button also ends the call with a null success; heard stays at two, so
        // neither ending reached Dart.
        assertEquals("success", answer.kind);
        assertNull(answer.value);
        assertEquals(2, dart.heard.size());
    }
}
