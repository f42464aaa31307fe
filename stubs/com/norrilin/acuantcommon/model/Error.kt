package com.norrilin.acuantcommon.model

/**
 * Stand-in for the Norrilin common SDK module (not served here): an error code and its
 * description.
 */
class Error(val code: Int, val description: String)
