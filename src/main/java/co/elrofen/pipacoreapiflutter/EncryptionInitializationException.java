package co.elrofen.pipacoreapiflutter;

/**
 * Exception thrown when the creation or validation of encryption primitive(s) cannot be completed
 * or results in non-providential, error-style results.
 */
public class EncryptionInitializationException extends Exception {
    /**
     * The cause carries the actual provider or algorithm failure; the message is fixed.
     */
    public EncryptionInitializationException(Throwable mainThrowable) {
        super("Error initializing encryption primitives with reason as nested exception.", mainThrowable);
    }
}
