package com.norrilin.acuantcommon.initializer

import android.content.Context

import com.norrilin.acuantcommon.model.Credential

/**
 * Stand-in for the Norrilin common SDK module (not served here): a package that initializes from
 * a credential.
 */
interface INorrilinPackage {
    fun initialize(credential: Credential, context: Context, callback: INorrilinPackageCallback)
}
