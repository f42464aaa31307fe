package co.elrofen.pipaflutter;

/**
 * Automatic references to build constants as defined in the Gradle configuration files.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "co.elrofen.pipaflutter";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 112;
    public static final String VERSION_NAME = "1.0.42";
}
