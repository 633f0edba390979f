/*
 * Checks MainActivity's navigation under Robolectric. It should open on Home with the home URL
 * loading and a bottom bar of three tabs in order. Each tab should show its fragment and title
 * with no Up arrow. shownScreen finds the current screen as the primary navigation fragment of the
 * navigation host's child fragment manager.
 */
package pl.dallelor.ficto.ui

import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.ActionBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.dallelor.ficto.Config
import pl.dallelor.ficto.R
import pl.dallelor.ficto.ui.contact.ContactFragment
import pl.dallelor.ficto.ui.home.HomeFragment
import pl.dallelor.ficto.ui.read.ReadFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * start() with no tab leaves the activity on its first screen.
     */
    private val activity = start()

    /**
     * The !! turns a missing host or primary fragment into a test failure.
     */
    private fun shownScreen() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!.javaClass

    @Test
    fun opensOnHome() {
        assertEquals("Home", activity.supportActionBar!!.title.toString())
        assertEquals(HomeFragment::class.java, shownScreen())
        // lastLoadedUrl is the last URL the shadow WebView recorded from a load call.
        assertEquals(Config.HOME_URL, shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val menu = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        // Titles are read by menu index, so the order is checked as well as the names.
        assertEquals(listOf("Home", "Read", "Contact"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun eachTabShowsItsScreenWithNoUpArrow() {
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        // Home comes last, so the loop also checks coming back to the first tab.
        for ((tab, title, screen) in listOf(
                Triple(R.id.navigation_read, "Read", ReadFragment::class.java),
                Triple(R.id.navigation_contact, "Contact", ContactFragment::class.java),
                Triple(R.id.navigation_home, "Home", HomeFragment::class.java))) {
            navView.selectedItemId = tab
            // Idling lets the navigation that follows the tab change take effect before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, shownScreen())
            assertEquals(title, activity.supportActionBar!!.title.toString())
            // Masking displayOptions with DISPLAY_HOME_AS_UP gives 0 only when the Up flag is off.
            assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        }
    }
}
