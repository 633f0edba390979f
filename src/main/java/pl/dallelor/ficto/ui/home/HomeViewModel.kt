/*
 * Exposes the home page address, fixed at Config.HOME_URL, as read-only LiveData for the home
 * screen to load.
 */
package pl.dallelor.ficto.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pl.dallelor.ficto.Config

class HomeViewModel : ViewModel() {

    private val _url = MutableLiveData<String>().apply {
        value = Config.HOME_URL
    }
    val url: LiveData<String> = _url
}
