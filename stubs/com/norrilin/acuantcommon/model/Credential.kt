package com.norrilin.acuantcommon.model

/**
 * Stand-in for the Norrilin common SDK module (not served here): a credential, with the secure
 * authorizations it may carry.
 */
class Credential(val secureAuthorizations: SecureAuthorizations?)
