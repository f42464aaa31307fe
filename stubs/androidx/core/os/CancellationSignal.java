package androidx.core.os;

/**
 * Stand-in for androidx.core's CancellationSignal (served only as an AAR this build can't use):
 * it hands on to the framework's CancellationSignal.
 */
public final class CancellationSignal {
    private final android.os.CancellationSignal signal = new android.os.CancellationSignal();

    public void cancel() {
        signal.cancel();
    }

    public void setOnCancelListener(OnCancelListener listener) {
        signal.setOnCancelListener(listener::onCancel);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
