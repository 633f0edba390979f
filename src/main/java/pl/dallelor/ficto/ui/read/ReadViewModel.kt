/*
 * Holds the address that the read screen loads. It starts as Config.READ_URL and is exposed only
 * as read-only LiveData.
 */
package pl.dallelor.ficto.ui.read

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.dallelor.ficto.Config

class ReadViewModel : ViewModel() {

    private val _url = MutableLiveData<String>().apply {
        value = Config.READ_URL
    }
    val url: LiveData<String> = _url
}
