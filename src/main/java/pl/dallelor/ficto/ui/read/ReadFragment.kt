/*
 * Sets up the read screen: it inflates the layout, gets a ReadViewModel tied to this fragment, and
 * passes each URL the model emits to the FictoWebView in that layout.
 */
package pl.dallelor.ficto.ui.read

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import pl.dallelor.ficto.R
import pl.dallelor.ficto.ui.view.fictowebview.FictoWebView

class ReadFragment : Fragment() {

    private lateinit var readViewModel: ReadViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        readViewModel =
                ViewModelProviders.of(this).get(ReadViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_read, container, false)

        readViewModel.url.observe(this, Observer<String> {
            // The observer fires only once the fragment is started, which is after onCreateView
            // has returned root, so view is set by then.
            val fictoWebView = view!!.findViewById<FictoWebView>(R.id.ficto_web_view)
            fictoWebView.loadUrl(it)
        })

        return root
    }
}
