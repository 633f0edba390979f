/*
 * Holds the contact form's message and sender as read-only LiveData. Both start empty, and nothing
 * in this class changes them afterwards.
 */
package pl.dallelor.ficto.ui.contact

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ContactViewModel : ViewModel() {

    private val _message = MutableLiveData<String>().apply {
        value = ""
    }
    val message: LiveData<String> = _message

    private val _sender = MutableLiveData<String>().apply {
        value = ""
    }
    val sender: LiveData<String> = _sender
}
