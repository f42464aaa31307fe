/*
 * Common base for the fingerprint registration and login managers, giving FingerPrinter one
 * interface. The expected order is startListening, then onAuthFinished with the successful result,
 * then getIv. clear cancels a shown prompt, and check works without one.
 */
package co.elrofen.pipaflutter.fingerprint;

import android.util.Log;

import androidx.biometric.BiometricPrompt;

import co.elrofen.pipaflutter.fingerprint.constants.KeyStoreConstants;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public abstract class FpSecurityManager {
    protected static final String TAG = "Pipa.FpSecurityMgr";


    /**
     * Loads the Android keystore, which needs no input stream; on failure it logs and returns
     * null, and callers keep that null.
     */
    protected KeyStore loadKeyStore() {
        try {
            KeyStore keystore = KeyStore.getInstance(KeyStoreConstants.ANDROID_KEY_STORE);
            keystore.load(null);
            return keystore;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Error loading keystore");
        } catch (KeyStoreException | CertificateException | IOException e) {
            Log.e(TAG, "Error loading keystore", e);
        }
        return null;
    }

    public abstract void clear();
    public abstract void startListening(BiometricPrompt.AuthenticationCallback authCallback) throws InvalidAlgorithmParameterException, UnrecoverableKeyException, NoSuchAlgorithmException;
    public abstract byte[] onAuthFinished(BiometricPrompt.AuthenticationResult result);
    public abstract Integer check();
    public abstract byte[] getIv();
}
