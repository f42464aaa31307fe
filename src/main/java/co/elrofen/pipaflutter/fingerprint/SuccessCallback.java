/*
 * Receives the result map of a finished prompt, or null when cancelled.
 */
package co.elrofen.pipaflutter.fingerprint;

import java.util.Map;

public interface SuccessCallback {
    void onSuccess(Map<String, Object> result);
}
