package com.norrilin.acuantcommon.model

/**
 * Stand-in for the Norrilin common SDK module (not served here): the secure authorizations a
 * credential carries. The project reads nothing from them.
 */
class SecureAuthorizations
