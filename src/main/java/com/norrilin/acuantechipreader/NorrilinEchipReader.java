package com.norrilin.acuantechipreader;

import com.norrilin.acuantcommon.model.SecureAuthorizations;

/**
 * The e-chip reader's entry point; init keeps the secure authorizations it is given.
 */
public final class NorrilinEchipReader {
    static SecureAuthorizations secureAuthorizations;

    private NorrilinEchipReader() {
    }

    public static void init(SecureAuthorizations secureAuthorizations) {
        NorrilinEchipReader.secureAuthorizations = secureAuthorizations;
    }
}
