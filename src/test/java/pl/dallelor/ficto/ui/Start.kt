package pl.dallelor.ficto.ui

import android.net.ConnectivityManager
import android.os.Looper
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.dallelor.ficto.R

/** Starts MainActivity as the launcher does, then chooses [tab] in the bottom navigation if given. */
fun start(tab: Int? = null,
          controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity {
    // Runs the activity through create, start, resume and visible.
    val activity = controller.setup().get()
    // Chooses the tab through the navigation view, as a tap would.
    tab?.let { activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = it }
    // Runs the posted navigation so the chosen screen is shown on return.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Tells Robolectric's connectivity service that the device has no connection. */
fun goOffline() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(null)
