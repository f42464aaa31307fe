/*
 * Decrypts a previously encrypted data key after a fingerprint check. startListening builds an
 * AES-GCM decrypting cipher from the keystore key and the given IV, then shows a BiometricPrompt
 * bound to that cipher. Once the user authenticates, onAuthFinished takes the unlocked cipher from
 * the result and decrypts the stored bytes. clear cancels the signal tied to the prompt, and check
 * only tests whether the cipher can be set up.
 */
package co.elrofen.pipaflutter.fingerprint;

import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;

import androidx.biometric.BiometricPrompt;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;

import co.elrofen.pipaflutter.fingerprint.constants.Encryption;
import co.elrofen.pipaflutter.fingerprint.constants.KeyStoreConstants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

public class FpLoginManager extends FpSecurityManager {
    private final CancellationSignal mCancel;
    private final FragmentActivity mContext;
    private final KeyStore mKeystore;
    private Cipher mFingerCipher;
    /**
     * The ciphertext from registration, with its GCM tag, and the IV returned alongside it; both
     * come from the caller.
     */
    private final byte[] mEncryptedKey;
    private final byte[] mIV;


    public FpLoginManager(FragmentActivity context, byte[] iv, byte[] encryptedKey) {
        mCancel = new CancellationSignal();
        mContext = context;
        mKeystore = loadKeyStore();
        mFingerCipher = null;
        mIV = iv;
        mEncryptedKey = encryptedKey;
    }

    public void clear() {
        cancelListening();
    }
    public void startListening(BiometricPrompt.AuthenticationCallback authCallback)
            throws UnrecoverableKeyException {

        final Cipher cipher = initCipherAes();


        // The executor posts every callback to the main looper, so the authentication callbacks,
        // and the Flutter result they complete, run on the main thread.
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

        // The key was created to require user authentication, so this cipher only works after the
        // prompt succeeds and comes back through the result's CryptoObject.
        biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        // Cancelling mCancel, as kill_fp does, closes this prompt.
        mCancel.setOnCancelListener(biometricPrompt::cancelAuthentication);
    }

    public  byte[] onAuthFinished( BiometricPrompt.AuthenticationResult result) {
        mFingerCipher = result.getCryptoObject().getCipher();
        return getDataSecretKey();
    }

    /**
     * Returns 0 when the keystore key and IV give a working cipher and 3 when setup fails; no
     * prompt is shown.
     */
    public  Integer check() {
        try{
            initCipherAes();
            return 0;
        }catch (UnrecoverableKeyException e) {
            return 3;
        }
    }

    public void cancelListening() {
        mCancel.cancel();
    }

    /**
     * The 128 is the GCM tag length in bits and must match registration's; a different IV makes
     * doFinal fail its tag check. The Android keystore needs no key password, hence the null.
     */
    private Cipher initCipherAes() throws UnrecoverableKeyException {
        try {
            Key secretKey = mKeystore.getKey(KeyStoreConstants.SECURITY_KEY_NAME_FOR_ANDROID_KEYSTORE, null);
            final Cipher cipher = Cipher.getInstance(Encryption.AES_GCM_NONE);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128,mIV));
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            Log.e(TAG, "KEY PERMANENTLY INVALIDATED!", e);
            throw new UnrecoverableKeyException(e.getLocalizedMessage());
        } catch ( KeyStoreException | NoSuchAlgorithmException |
                InvalidKeyException | NoSuchPaddingException | InvalidAlgorithmParameterException e) {
            Log.e(TAG, "Error initializing fp key & cipher", e);
            throw new UnrecoverableKeyException(e.getLocalizedMessage());
        }
    }

    public byte[] getIv() {
        return mIV;
    }


    /**
     * Returns null when decryption fails, which reaches Flutter as a null key in the success map.
     */
    private byte[] getDataSecretKey() {
        try {
            return mFingerCipher.doFinal(mEncryptedKey);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            Log.e(TAG, "Error reading data secret key", e);
            return null;
        }
    }



}
