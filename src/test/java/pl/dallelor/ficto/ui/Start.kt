package pl.dallelor.ficto.ui

import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pl.dallelor.ficto.R

/** Starts MainActivity as the launcher does, then chooses [tab] in the bottom navigation if given. */
fun start(tab: Int? = null): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    tab?.let { activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = it }
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
