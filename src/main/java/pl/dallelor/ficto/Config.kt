/*
 * Holds the fixed web addresses and the contact mail details that the screens read.
 */
package pl.dallelor.ficto

object Config {
    const val HOME_URL = "https://home.example"
    const val READ_URL = "https://read.example"
    const val CONTACT_EMAIL = "contact@mail.example"
    const val CONTACT_TOPIC = "FictoApp Contact Form"
}
