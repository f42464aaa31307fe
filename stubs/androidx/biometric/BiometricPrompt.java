package androidx.biometric;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

/**
 * Stand-in for androidx.biometric's BiometricPrompt (served only as an AAR this build can't use).
 * It runs the framework's BiometricPrompt with the given title and negative button on the given
 * cipher, hands its events to the callback, and cancels it on cancelAuthentication.
 */
public class BiometricPrompt {
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;
    private final CancellationSignal cancel = new CancellationSignal();

    public BiometricPrompt(FragmentActivity activity, Executor executor,
                           AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info, CryptoObject crypto) {
        android.hardware.biometrics.BiometricPrompt prompt =
                new android.hardware.biometrics.BiometricPrompt.Builder(activity)
                        .setTitle(info.title)
                        .setNegativeButton(info.negativeButtonText, executor, (dialog, which) ->
                                callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON,
                                        info.negativeButtonText))
                        .build();
        prompt.authenticate(
                new android.hardware.biometrics.BiometricPrompt.CryptoObject(crypto.getCipher()),
                cancel, executor,
                new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(
                            android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        // The framework's result is bound to the same cipher, given here as the
                        // app's own CryptoObject.
                        callback.onAuthenticationSucceeded(new AuthenticationResult(crypto));
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString);
                    }
                });
    }

    public void cancelAuthentication() {
        cancel.cancel();
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        }

        public void onAuthenticationSucceeded(@NonNull AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {
        private final CryptoObject cryptoObject;

        AuthenticationResult(CryptoObject cryptoObject) {
            this.cryptoObject = cryptoObject;
        }

        public CryptoObject getCryptoObject() {
            return cryptoObject;
        }
    }

    /**
     * Holds only a Cipher in this stub, unlike androidx's CryptoObject, which can also wrap a
     * Signature or a Mac.
     */
    public static class CryptoObject {
        private final Cipher cipher;

        public CryptoObject(@NonNull Cipher cipher) {
            this.cipher = cipher;
        }

        public Cipher getCipher() {
            return cipher;
        }
    }

    public static class PromptInfo {
        private final CharSequence title;
        private final CharSequence negativeButtonText;

        private PromptInfo(CharSequence title, CharSequence negativeButtonText) {
            this.title = title;
            this.negativeButtonText = negativeButtonText;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence negativeButtonText;

            public Builder setTitle(@NonNull CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setNegativeButtonText(@NonNull CharSequence negativeButtonText) {
                this.negativeButtonText = negativeButtonText;
                return this;
            }

            /**
             * Builds without any check in this stub, unlike androidx, whose build throws
             * IllegalArgumentException when no negative button text is set.
             */
            public PromptInfo build() {
                return new PromptInfo(title, negativeButtonText);
            }
        }
    }
}
