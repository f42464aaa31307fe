/*
 * Hooks the e-chip reader into the common package initialization: when the credential carries
 * secure authorizations they go to NorrilinEchipReader.init before success is reported, otherwise
 * one failure is reported.
 */
package com.norrilin.acuantechipreader.initializer

import android.content.Context

import com.norrilin.acuantcommon.initializer.INorrilinPackage
import com.norrilin.acuantcommon.initializer.INorrilinPackageCallback
import com.norrilin.acuantcommon.model.Credential
import com.norrilin.acuantcommon.model.Error
import com.norrilin.acuantechipreader.NorrilinEchipReader

/**
 * EchipInitializer
 * Initializes the e-chip reader with the secure authorizations of the credential.
 */
class EchipInitializer : INorrilinPackage {
    override fun initialize(
        credential: Credential,
        context: Context,
        callback: INorrilinPackageCallback
    ) {
        if (credential.secureAuthorizations != null) {
            NorrilinEchipReader.init(credential.secureAuthorizations!!)
            callback.onInitializeSuccess()
        } else {
            // This path skips init and reports a one-element error list with code -1.
            callback.onInitializeFailed(listOf(Error(-1, "Invalid credentials")))
        }
    }
}
