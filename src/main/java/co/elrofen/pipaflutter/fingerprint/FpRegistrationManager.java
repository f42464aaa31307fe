/*
 * Creates a fresh fingerprint-bound AES key in the Android keystore and uses it to encrypt a
 * caller-supplied data key. startListening generates the key and an encrypting GCM cipher, then
 * shows a BiometricPrompt bound to that cipher. onAuthFinished takes the unlocked cipher from the
 * result, encrypts the data key and records the cipher's random IV, which getIv then returns.
 * check reports whether fingerprint use is possible by generating and deleting a throwaway key,
 * and clear cancels the prompt.
 */
package co.elrofen.pipaflutter.fingerprint;

import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;

import co.elrofen.pipaflutter.fingerprint.constants.Encryption;
import co.elrofen.pipaflutter.fingerprint.constants.KeyStoreConstants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FpRegistrationManager extends FpSecurityManager {

    private final CancellationSignal mCancel;
    private final FragmentActivity mContext;
    private final KeyStore mKeystore;
    private Cipher mFingerCipher;
    private FingerprintManagerCompat mFmc;
    private BiometricManager mBm;
    private byte[] mDataStorageKey;
    /**
     * Set only by encryptDataSecretKey, so it stays null until authentication succeeds.
     */
    private byte[] mIV;

    public FpRegistrationManager(FragmentActivity context, byte[] dataStorageKey) {
        mCancel = new CancellationSignal();
        mContext = context;
        mKeystore = loadKeyStore();
        mFingerCipher = null;
        mFmc = FingerprintManagerCompat.from(mContext);
        mBm = BiometricManager.from(mContext);
        mDataStorageKey = dataStorageKey;

    }

    public void clear() {
        cancelListening();
    }
    public void startListening(BiometricPrompt.AuthenticationCallback authCallback)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {

        // Generating under the same alias replaces any existing key, so after a new registration,
        // login can no longer decrypt keys encrypted earlier.
        final Cipher cipher = initCipherAes(KeyStoreConstants.SECURITY_KEY_NAME_FOR_ANDROID_KEYSTORE);

        // Callbacks are posted to the main looper so they, and the Flutter result they complete,
        // run on the main thread.
        final BiometricPrompt biometricPrompt = new BiometricPrompt(
                mContext,
                new Executor() {
                    private final Handler mHandler = new Handler(Looper.getMainLooper());
                    @Override
                    public void execute(Runnable command) {
                        mHandler.post(command);
                    }
                },
                authCallback
        );

        final BiometricPrompt.PromptInfo promptInfo =
                new BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Touch the fingerprint sensor.")
                        .setNegativeButtonText("Cancel")
                        .build();

        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        // Cancelling mCancel, as kill_fp does, closes this prompt.
        mCancel.setOnCancelListener(biometricPrompt::cancelAuthentication);
    }

    public  byte[] onAuthFinished(BiometricPrompt.AuthenticationResult result) {
        mFingerCipher = result.getCryptoObject().getCipher();
        return encryptDataSecretKey();
    }

    /**
     * Return codes: 0 when BiometricManager reports success, or reports no hardware while
     * FingerprintManagerCompat still finds enrolled fingerprints; 1 when none are enrolled or key
     * generation rejects its parameters; 2 for any other state or a missing algorithm.
     */
    public  Integer check() {
        try{
            // A separate alias keeps the check from replacing the registration key; the finally
            // block deletes it again whatever the outcome.
            initCipherAes(KeyStoreConstants.KEY_CHECK_NAME);
            final int authState = mBm.canAuthenticate();

            if(authState == BiometricManager.BIOMETRIC_SUCCESS)
                return 0;
            if(authState == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE)
            {
                // Fallback check
                if(mFmc.hasEnrolledFingerprints())
                    return 0;
                else
                    return 1;
            }
            if(authState == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                return 1;
            }
            return 2;
        } catch (InvalidAlgorithmParameterException e) {
            return 1;
        } catch (NoSuchAlgorithmException e) {
            return 2;
        } finally {
            try {
                mKeystore.deleteEntry(KeyStoreConstants.KEY_CHECK_NAME);
            } catch (KeyStoreException e) {
            }
        }
    }

    private void cancelListening() {
        mCancel.cancel();
    }

    /**
     * The -1 validity makes the key require authentication for every use, so the cipher only
     * encrypts after the prompt succeeds. The handler reports InvalidAlgorithmParameterException
     * from here as no fingerprints, while provider, padding and key errors become a
     * RuntimeException.
     */
    private Cipher initCipherAes(String keyName) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(Encryption.AES_KEYGENERATOR,
                    KeyStoreConstants.ANDROID_KEY_STORE);
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(
                            keyName,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes("GCM")
                            .setEncryptionPaddings("NoPadding")
                            .setUserAuthenticationRequired(true)
                            .setUserAuthenticationValidityDurationSeconds(-1)
                            .build());
            SecretKey secretKey = keyGenerator.generateKey();

            Cipher cipher = Cipher.getInstance(Encryption.AES_GCM_NONE);
            // Without parameters the cipher picks a random IV, which must be read back and given
            // to login together with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher;
        } catch (NoSuchProviderException | NoSuchPaddingException |
                InvalidKeyException e) {
            Log.e(TAG, "Error getting Bio Key & cipher", e);
            throw new RuntimeException("Unexpected crypto failure", e);
        }
    }

    /**
     * Returns null when no cipher came back from the prompt or encryption fails; the ciphertext
     * carries the GCM tag at its end.
     */
    private byte[] encryptDataSecretKey() {
        if (mFingerCipher == null) {
            Log.e(TAG, "StoreDataSecretKey called before key was ready.");
            return null;
        }
        try {
            // The IV is read from the same cipher that then encrypts, so the returned key and IV
            // belong together.
            mIV = mFingerCipher.getIV();
            return mFingerCipher.doFinal(mDataStorageKey);
        } catch (IllegalBlockSizeException | BadPaddingException  e) {
            Log.e(TAG, "Encrypting Key", e);
            return null;
        }
    }

    public byte[] getIv() {
        return mIV;
    }

}
