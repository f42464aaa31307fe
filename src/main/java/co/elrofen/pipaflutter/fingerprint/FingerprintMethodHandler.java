/*
 * Handles the fingerprint method channel calls from Flutter. register_fp encrypts a
 * caller-supplied key under a new fingerprint-bound keystore key, and login_fp decrypts such a key
 * with a given IV. check_fp reports whether fingerprint use is possible, and kill_fp cancels the
 * current prompt. The register and login calls each build a FingerPrinter whose success callback
 * is that call's result, so the reply comes later from the prompt, while a failure to start is
 * answered at once with an error code.
 */
package co.elrofen.pipaflutter.fingerprint;

import androidx.fragment.app.FragmentActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.UnrecoverableKeyException;

public class FingerprintMethodHandler implements MethodChannel.MethodCallHandler {

    private final FingerprintStatusListener mFingerprintStatusListener;
    /**
     * The session started last; kill_fp cancels it, and a new register or login replaces it
     * without cancelling the one before.
     */
    private FingerPrinter fingerPrinter;
    private final FragmentActivity mContext;



    public FingerprintMethodHandler(FragmentActivity activity, FingerprintStatusListener fingerprintStatusListener) {
        super();
        this.mContext = activity;
        this.mFingerprintStatusListener = fingerprintStatusListener;
    }

    /**
     * Formats bytes as unsigned two-digit hex: {1, -85} becomes "[ 0x01 0xAB ]", because the
     * formatter adds 256 to a negative byte.
     */
    public static String print(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        for (byte b : bytes) {
            sb.append(String.format("0x%02X ", b));
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // Runs before every call, removing the provider registered under the name SC if one is
        // present.
        Security.removeProvider("SC");

        switch(call.method) {
            case "register_fp":
                System.out.println("FingerPrint Register");
                try {
                    byte[] dataStorageKey = call.argument("key");

                    // start creates the key and cipher before showing the prompt, so an exception
                    // here means no prompt was shown and the call is answered with an error
                    // instead.
                    this.fingerPrinter = new FingerPrinter(
                            new FpRegistrationManager(mContext,dataStorageKey), mFingerprintStatusListener,result::success
                    );
                    fingerPrinter.start();
                } catch (NoSuchAlgorithmException e) {
                    System.out.println("NO Fingerprint hardware");
                    result.error("NoSuchAlgorithm", "code?", false);

                } catch (InvalidAlgorithmParameterException e) {
                    System.out.println("NO FingerPrints registered");
                    result.error("No FingerPrints", "", false);
                } catch (UnrecoverableKeyException e) {
                    System.out.println("NO FingerPrints");
                    result.error("UnrecoverableKey", "", false);
                }
                break;
            case "login_fp":
                System.out.println("FingerPrint Login");
                byte[] iv = call.argument("iv");
                byte[] encryptedDataSecretKey = call.argument("key");
                try {
                    // UnrecoverableKeyException and InvalidAlgorithmParameterException both end in
                    // noPrints; the login manager rethrows every key or cipher setup failure, a
                    // permanently invalidated key included, as UnrecoverableKeyException.
                    this.fingerPrinter = new FingerPrinter(
                            new FpLoginManager(mContext, iv, encryptedDataSecretKey), mFingerprintStatusListener,result::success
                    );
                    fingerPrinter.start();
                } catch (NoSuchAlgorithmException e) {

                    result.error("NoSuchAlgorithm", "", false);
                } catch (UnrecoverableKeyException | InvalidAlgorithmParameterException e) {
                    System.out.println("NO FingerPrints");
                    System.out.println(e);
                    result.error("noPrints", "No FingerPrints", false);
                }
                break;
            case "check_fp":
                System.out.println("Fingerprint check");
                // A null data key is enough because check never encrypts; it answers 0, 1 or 2 as
                // set out in FpRegistrationManager.check, and clear only cancels a signal with no
                // prompt attached.
                FpRegistrationManager registrationManager = new FpRegistrationManager(
                        mContext, null );
                result.success(registrationManager.check());
                registrationManager.clear();
                break;
            case "kill_fp":
                System.out.println("Fingerprint cancel");
                if(this.fingerPrinter!=null)
                    this.fingerPrinter.back();
                result.success(true);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

}
