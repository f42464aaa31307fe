package com.norrilin.acuantcommon.initializer

import com.norrilin.acuantcommon.model.Error

/**
 * Stand-in for the Norrilin common SDK module (not served here): hears how initialization ended.
 */
interface INorrilinPackageCallback {
    fun onInitializeSuccess()
    fun onInitializeFailed(error: List<Error>)
}
