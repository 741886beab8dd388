/*
 * Yields the activity's default ViewModelProvider.Factory each time it is invoked.
 */
package com.valbero.sarutv.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class FactoryProducer(val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory

}
