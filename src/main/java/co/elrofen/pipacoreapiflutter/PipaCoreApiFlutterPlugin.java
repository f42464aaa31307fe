/*
 * Exposes AES-GCM encryption and decryption to Dart over a method channel, passing each call's
 * byte-array arguments to AesFromDart and sending back either the bytes or an error. registerWith
 * installs the Spongy Castle provider, then attaches one handler instance to the channel.
 * onMethodCall installs the provider again before dispatching on the method name. Each branch
 * answers the result once, with success, error or notImplemented.
 */
package co.elrofen.pipacoreapiflutter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.security.Security;

import javax.crypto.AEADBadTagException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class PipaCoreApiFlutterPlugin implements MethodChannel.MethodCallHandler {
    private static final String CHANNEL_NAME = "co.elrofen.pipa-core-api-flutter";
    private static final String METHOD_CHECK_AES = "checkAES";
    private static final String METHOD_AES_ENCRYPT = "aesEncrypt";
    private static final String METHOD_AES_DECRYPT = "aesDecrypt";

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Runs before the channel is set up, so the "SC" provider exists before the first call.
        registerSpongyCastle();
        final MethodChannel channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new PipaCoreApiFlutterPlugin());
    }

    /**
     * insertProviderAt puts the provider first in priority; if a provider with the same name is
     * already installed it adds nothing and returns -1, so repeated calls still leave one copy.
     */
    public static void registerSpongyCastle() {
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Other handlers may remove "SC" between calls, so it is put back before each call.
        registerSpongyCastle();

        switch (call.method) {
            case METHOD_CHECK_AES:
                try {
                    AesFromDart.checkAES();
                    result.success(null);
                } catch (EncryptionInitializationException ex) {
                    // The message is the fixed wrapper text; the real reason, the nested
                    // exception, goes as text, since the codec cannot carry an exception.
                    result.error("-1", ex.getMessage(), String.valueOf(ex.getCause()));
                }
                break;
            case METHOD_AES_ENCRYPT: {
                try {
                    // A missing argument comes back as null; a null or empty key makes
                    // SecretKeySpec throw IllegalArgumentException, which the catch below reports
                    // with code -1.
                    byte[] plainText = call.argument("plainText");
                    byte[] iv = call.argument("iv");
                    byte[] aad = call.argument("aad");
                    byte[] keyData = call.argument("keyData");

                    result.success(AesFromDart.encrypt(plainText, iv, aad, keyData));
                } catch (Exception ex) {
                    // Every failure here, whether a lookup, key, IV or cipher error, goes back
                    // with code -1 and only the exception message.
                    result.error("-1", ex.getMessage(), null);
                }
                break;
            }
            case METHOD_AES_DECRYPT: {
                try {
                    byte[] cipherText = call.argument("cipherText");
                    byte[] iv = call.argument("iv");
                    byte[] aad = call.argument("aad");
                    byte[] keyData = call.argument("keyData");

                    result.success(AesFromDart.decrypt(cipherText, iv, aad, keyData));
                } catch (AEADBadTagException aeadBadTagException){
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
