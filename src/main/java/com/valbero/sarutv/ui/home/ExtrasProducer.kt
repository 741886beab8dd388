/*
 * Supplies CreationExtras for a ViewModel lookup: the given producer's result when one is passed,
 * otherwise the activity's defaults.
 */
package com.valbero.sarutv.ui.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
