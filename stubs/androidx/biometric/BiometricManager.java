package androidx.biometric;

import android.content.Context;

/**
 * Stand-in for androidx.biometric's BiometricManager (served only as an AAR this build can't use):
 * it answers what the framework's BiometricManager answers.
 */
public class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private final android.hardware.biometrics.BiometricManager manager;

    private BiometricManager(android.hardware.biometrics.BiometricManager manager) {
        this.manager = manager;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(
                context.getSystemService(android.hardware.biometrics.BiometricManager.class));
    }

    @SuppressWarnings("deprecation")
    public int canAuthenticate() {
        return manager.canAuthenticate();
    }
}
