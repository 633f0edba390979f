/*
 * Sets up the app's single activity: it inflates the layout, gets the controller of the navigation
 * host, and links both the action bar and the bottom navigation bar to that controller. The three
 * destinations listed in the app bar configuration count as top level, so none of them shows an up
 * arrow in the action bar.
 */
package pl.dallelor.ficto.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import pl.dallelor.ficto.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val navController = findNavController(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
                setOf(
                        R.id.navigation_home, R.id.navigation_read, R.id.navigation_contact))

        setupActionBarWithNavController(navController, appBarConfiguration)
        // Tapping a bottom tab navigates the shared controller, and the selected tab follows any
        // navigation change made elsewhere.
        navView.setupWithNavController(navController)
    }
}
