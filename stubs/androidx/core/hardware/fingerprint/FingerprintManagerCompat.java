package androidx.core.hardware.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Stand-in for androidx.core's FingerprintManagerCompat (served only as an AAR this build can't
 * use): it asks the framework's FingerprintManager.
 */
public class FingerprintManagerCompat {
    private final Context context;

    private FingerprintManagerCompat(Context context) {
        this.context = context;
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    @SuppressWarnings("deprecation")
    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.hasEnrolledFingerprints();
    }
}
