/*
 * Yields the activity's ViewModelStore when invoked, as the store for ViewModel lookups.
 */
package com.valbero.sarutv.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class StoreProducer(val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore

}
