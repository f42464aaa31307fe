/*
 * Checks that EchipInitializer passes a credential's secure authorizations on to
 * NorrilinEchipReader and reports success, and that without them it fails with one error. The
 * callback records each outcome in order, "success" or the error list, so a test sees both what
 * was reported and how many times.
 */
package com.norrilin.acuantechipreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norrilin.acuantcommon.initializer.INorrilinPackageCallback;
import com.norrilin.acuantcommon.model.Credential;
import com.norrilin.acuantcommon.model.Error;
import com.norrilin.acuantcommon.model.SecureAuthorizations;
import com.norrilin.acuantechipreader.initializer.EchipInitializer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EchipInitializerTest {
    private final List<Object> outcomes = new ArrayList<>();
    private final INorrilinPackageCallback callback = new INorrilinPackageCallback() {
        @Override
        public void onInitializeSuccess() {
            outcomes.add("success");
        }

        @Override
        public void onInitializeFailed(List<Error> errors) {
            outcomes.add(errors);
        }
    };

    private void initialize(SecureAuthorizations authorizations) {
        new EchipInitializer().initialize(new Credential(authorizations),
                RuntimeEnvironment.getApplication(), callback);
    }

    @Test
    public void secureAuthorizationsReachTheReader() {
        SecureAuthorizations authorizations = new SecureAuthorizations();
        initialize(authorizations);

        assertEquals(List.of("success"), outcomes);
        // The very instance given arrives in the reader's field, readable here because the test
        // shares its package.
        assertSame(authorizations, NorrilinEchipReader.secureAuthorizations);
    }

    @Test
    public void noSecureAuthorizationsFailsWithInvalidCredentials() {
        // The credential exists but holds null authorizations; that alone makes initialize fail.
        initialize(null);

        // Exactly one failure report, carrying one error with code -1 and the description "Invalid
        // credentials".
        assertEquals(1, outcomes.size());
        List<?> errors = (List<?>) outcomes.get(0);
        assertEquals(1, errors.size());
        assertEquals(-1, ((Error) errors.get(0)).getCode());
        assertEquals("Invalid credentials", ((Error) errors.get(0)).getDescription());
    }
}
