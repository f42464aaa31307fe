/*
 * Runs one biometric authentication through an FpSecurityManager and turns its callbacks into
 * results. start hands the internal callback to the manager, which builds the cipher and shows the
 * prompt. On success the prompt's cipher goes back to the manager, and a map with the resulting
 * key bytes and any IV goes to the SuccessCallback. Unmatched attempts and error codes go to the
 * FingerprintStatusListener. The negative button or a user cancel also ends at the
 * SuccessCallback, but with null, and back cancels the pending prompt through the manager.
 */
package co.elrofen.pipaflutter.fingerprint;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

class FingerPrinter {


    private final FingerprintStatusListener mFingerprintStatusListener;
    /**
     * Forwards each BiometricPrompt callback to the private methods below, so the manager only
     * needs this one object.
     */
    private final BiometricPrompt.AuthenticationCallback mAuthCallback;
    private final FpSecurityManager mFpSecurityManager;
    private final SuccessCallback mSuccessCallback;

    FingerPrinter(
            FpSecurityManager fpSecurityManager,
            FingerprintStatusListener fingerprintStatusListener,
            SuccessCallback successCallback
    ){
        mFpSecurityManager =fpSecurityManager;
        mFingerprintStatusListener = fingerprintStatusListener;
        this.mSuccessCallback = successCallback;
        mAuthCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                FingerPrinter.this.onAuthenticationMsg(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                FingerPrinter.this.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                FingerPrinter.this.onAuthenticationFailed();
            }
        };
    }



    /**
     * "key" holds the encrypted key on registration and the decrypted key on login, or null when
     * that fails. "iv" is added only when present.
     */
    private void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Map<String, Object> m = new HashMap<>();
        // onAuthFinished must run before getIv: the registration manager only records the IV of
        // its encrypting cipher inside onAuthFinished, while the login manager returns the IV it
        // was built with.
        m.put("key", mFpSecurityManager.onAuthFinished(result));
        if(mFpSecurityManager.getIv()!=null)
            m.put("iv", mFpSecurityManager.getIv());
        mSuccessCallback.onSuccess(m);
    }

    /**
     * Called for a fingerprint that does not match; no result is sent here, only the listener is
     * told.
     */
    private void onAuthenticationFailed() {
        System.out.println("failed");
        this.mFingerprintStatusListener.fingerprintFailed();
    }

    private void onAuthenticationMsg(int code, CharSequence msg) {
        System.out.println("On auth message.: " + code + " " + msg);

        // The negative button and a cancel by the user finish the pending call with a null result instead of
        // being shown as a help message.
        if(code == BiometricPrompt.ERROR_NEGATIVE_BUTTON || code == BiometricPrompt.ERROR_USER_CANCELED) {
            mSuccessCallback.onSuccess(null);
            return;
        }


        this.mFingerprintStatusListener.helpMsg(code, msg);
    }



    void start() throws InvalidAlgorithmParameterException, UnrecoverableKeyException, NoSuchAlgorithmException {
        mFpSecurityManager.startListening(mAuthCallback);
    }

    /**
     * Returns true whether or not a prompt was open.
     */
    boolean back(){
        mFpSecurityManager.clear();
        return true;
    }
}
