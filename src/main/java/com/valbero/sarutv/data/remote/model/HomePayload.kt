/*
 * Describes the home screen body that Gson fills from JSON: required rows of banners,
 * continue-watching items, categories, shows and sections, plus optional show lists.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class HomePayload(
    val banners: List<Banner>,
    @SerializedName("continue_watching") val continueWatching: List<ContinueWatchingItem>,
    val categories: List<Category>,
    val trending: List<Show>,
    @SerializedName("new_releases") val newReleases: List<Show>,
    val sections: List<CategorySection>,

    // Optional slices (nullable, default to empty lists)
    @SerializedName("highly_rated") val highlyRated: List<Show>? = emptyList(),
    @SerializedName("top_free") val topFree: List<Show>? = emptyList(),
    @SerializedName("top_premium") val topPremium: List<Show>? = emptyList(),
    @SerializedName("vertical_dramas") val verticalDramas: List<Show>? = emptyList(),
    @SerializedName("landscape_series") val landscapeSeries: List<Show>? = emptyList(),
    @SerializedName("binge_worthy") val bingeWorthy: List<Show>? = emptyList(),
    @SerializedName("editors_choice") val editorsChoice: List<Show>? = emptyList()
)
