/*
 * Receives prompt help or error messages and unmatched fingerprint attempts.
 */
package co.elrofen.pipaflutter.fingerprint;

public interface FingerprintStatusListener {
    void helpMsg(int id, CharSequence msg);
    void fingerprintFailed();
}
