/*
 * Pairs a success flag with the list of Android announcements returned.
 */
package com.valbero.sarutv.data.remote.model

data class ModalAnnouncementResponse(
    val success: Boolean,
    val data: List<AndroidAnnouncement>
)
