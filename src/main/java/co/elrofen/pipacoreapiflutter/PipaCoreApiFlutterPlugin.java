package co.elrofen.pipacoreapiflutter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.security.Security;

import javax.crypto.AEADBadTagException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Byte arrays arrive from Dart as byte[] through the standard codec, and errors go back with a
 * code Dart can switch on.
 */
public class PipaCoreApiFlutterPlugin implements MethodChannel.MethodCallHandler {
    private static final String CHANNEL_NAME = "co.elrofen.pipa-core-api-flutter";
    private static final String CHANNEL_CHECK_AES4 = "checkAES";
    private static final String CHANNEL_PIPA_AES_ENCRYPT_4 = "aesEncrypt";
    private static final String CHANNEL_PIPA_AES_DECRYPT_4 = "aesDecrypt";

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Runs before the channel is set up, so the "SC" provider exists before the first call.
        registerSpongyCastle();
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new PipaCoreApiFlutterPlugin());
    }

    public static void registerSpongyCastle() {
        // Position 1 makes it the most preferred provider. If a provider with the same name is
        // already installed, the call returns -1 and nothing is added.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Other handlers may remove "SC" between calls, so it is put back before each call.
        registerSpongyCastle();

        switch (call.method) {
            case CHANNEL_CHECK_AES4:
                try {
                    AesFromDart.checkAES();
                    result.success(null);
                } catch (EncryptionInitializationException ex) {
                    // The message is the fixed wrapper text; the real reason, the nested
                    // exception, goes as text, since the codec cannot carry an exception.
                    result.error("-1", ex.getMessage(), String.valueOf(ex.getCause()));
                }
                break;
            case CHANNEL_PIPA_AES_ENCRYPT_4: {
                try {
                    byte[] iv;
                    byte[] aad;
                    byte[] plainText;
                    byte[] cipherText;
                    byte[] keyData;

                    // A missing argument is null and fails inside encrypt, which is reported
                    // through the generic catch with code "-1".
                    plainText = (byte[]) call.argument("plainText");
                    iv = (byte[]) call.argument("iv");
                    aad = (byte[]) call.argument("aad");
                    keyData = (byte[]) call.argument("keyData");

                    cipherText = AesFromDart.encrypt(plainText, iv, aad, keyData);

                    result.success(cipherText);
                } catch (Exception ex) {
                    result.error("-1", ex.getMessage(), null);
                }
                break;
            }
            case CHANNEL_PIPA_AES_DECRYPT_4: {
                try {
                    byte[] iv;
                    byte[] aad;
                    byte[] plainText;
                    byte[] cipherText;
                    byte[] keyData;

                    cipherText = (byte[]) call.argument("cipherText");
                    iv = (byte[]) call.argument("iv");
                    aad = (byte[]) call.argument("aad");
                    keyData = (byte[]) call.argument("keyData");

                    plainText = AesFromDart.decrypt(cipherText, iv, aad, keyData);

                    result.success(plainText);
                } catch (AEADBadTagException aeadBadTagException){
                    // A tag mismatch gets its own code, so Dart can tell a wrong key, iv, aad or
                    // altered data from other failures. The details value is the cause, which may
                    // be null.
                    result.error("Unsupported Value",aeadBadTagException.getMessage(),aeadBadTagException.getCause());
                } catch(Exception ex) {
                    result.error("error", ex.getMessage(), null);
                }
                break;
            }
            default:
                result.notImplemented();
                break;
        }

    }

}
