package com.valbero.sarutv

import com.valbero.sarutv.ui.splash.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

class BootTest : AppTest() {

    @Test
    fun splashStarts() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNotNull(activity.findViewById(R.id.ivSplashBackground))
    }
}
