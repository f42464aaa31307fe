package co.elrofen.pipaflutter.fingerprint.constants;

/**
 * Constants related to the Android Key Store.
 */

public class KeyStoreConstants {

    /** Name of the Android key store. */
    public final static String ANDROID_KEY_STORE = "AndroidKeyStore";

    /** Name of the security key within the Android key store. */
    public final static String SECURITY_KEY_NAME_FOR_ANDROID_KEYSTORE = "pipa_key_ds_11";


    /** Name of the key check entry within the Android Key Store. */
    public final static String KEY_CHECK_NAME = "pipa_aes_gcm_aks_keycheck";

}
