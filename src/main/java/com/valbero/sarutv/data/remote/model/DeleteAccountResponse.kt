/*
 * Server reply to an account deletion request; message may be null.
 */
package com.valbero.sarutv.data.remote.model

data class DeleteAccountResponse(
    val success: Boolean,
    val message: String?
)
