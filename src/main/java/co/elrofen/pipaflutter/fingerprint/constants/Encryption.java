package co.elrofen.pipaflutter.fingerprint.constants;

/**
 * Contains AES and related constants for encryption, decryption, key handling, etc.
 * operations.
 */
public class Encryption {

    /**
     * Same value as AES_KEYGENERATOR and AES_SECRETKEYSPEC; all three name one algorithm, so
     * change them together.
     */
    private static final String AES = "AES";

    /**
     * Name of the AES encryption key generator algorithm.
     */
    public final static String AES_KEYGENERATOR = "AES";


    /**
     * Name of the AES secret key spec algorithm.
     */
    public final static String AES_SECRETKEYSPEC = "AES";


    /**
     * AES/GCM transformation without padding.
     */
    public final static String AES_GCM_NONE = "AES/GCM/NoPadding";


    /**
     * Security provider used for AES/GCM.
     */
    public final static String AES_GCM_PROVIDER = "BC";

    /**
     * AES block size in bytes.
     */
    public final static int AES_BLOCKSIZE = 16;

}
