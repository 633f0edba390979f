/*
 * Shows the home page in a FictoWebView. The address comes from HomeViewModel and is loaded
 * whenever its LiveData emits.
 */
package pl.dallelor.ficto.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import pl.dallelor.ficto.R
import pl.dallelor.ficto.ui.view.fictowebview.FictoWebView

class HomeFragment : Fragment() {

    private lateinit var homeViewModel: HomeViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)

        // The observer is bound to the fragment, and LiveData delivers values only once the
        // fragment is started, by which point the view exists for requireView.
        homeViewModel.url.observe(this, Observer {
            val webView = requireView().findViewById<FictoWebView>(R.id.ficto_web_view)
            webView.loadUrl(it)
        })

        return root
    }
}
