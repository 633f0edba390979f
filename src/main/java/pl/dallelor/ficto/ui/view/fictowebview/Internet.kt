package pl.dallelor.ficto.ui.view.fictowebview

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the device has an active network that is connected.
 */
val Context.hasInternet: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected == true
