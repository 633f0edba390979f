/*
 * Shows the contact form and turns its two fields into an email draft, which is handed to a mail
 * app the user picks. onCreateView inflates the layout and fills the fields from the view model on
 * a first start. It also wires the submit button and the keyboard send action of the sender field
 * to sendMail. sendMail checks the connection first, then requires a non-empty message and sender.
 * It builds an ACTION_SEND intent from Config and the field text, and reports each failure in a
 * Snackbar.
 */
package pl.dallelor.ficto.ui.contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import pl.dallelor.ficto.Config
import pl.dallelor.ficto.R
import pl.dallelor.ficto.ui.view.fictowebview.hasInternet

class ContactFragment : Fragment() {

    private lateinit var contactViewModel: ContactViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back after a rotation.
        contactViewModel = ViewModelProviders.of(this).get(ContactViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_contact, container, false)

        // The observer is tied to the fragment, not the view, so it may fire when there's no view
        // and make requireView throw. After a rotation the fields restore their own text, so the
        // observers are set only on a first start.
        if (savedInstanceState == null) contactViewModel.message.observe(this, Observer {
            requireView().findViewById<EditText>(R.id.contact_message).setText(it)
        })

        if (savedInstanceState == null) contactViewModel.sender.observe(this, Observer {
            requireView().findViewById<EditText>(R.id.contact_sender).setText(it)
        })

        root.findViewById<View>(R.id.contact_submit).setOnClickListener {
            sendMail()
        }

        // Only the sender field gets the listener, so the keyboard send action works only from
        // that field.
        root.findViewById<EditText>(R.id.contact_sender)
                .setOnEditorActionListener(getOnEditorActionListener())

        return root
    }

    private fun getOnEditorActionListener(): TextView.OnEditorActionListener {
        // Returning true marks the send action as handled. Other actions return false, so the
        // default handling still runs.
        return TextView.OnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    sendMail()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Both overloads attach the Snackbar to requireView, so they must run while the view exists,
     * as they do from the click and editor callbacks.
     */
    private fun showMessage(message: String) {
        Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
    }

    private fun showMessage(messageResId: Int) {
        Snackbar.make(requireView(), messageResId, Snackbar.LENGTH_LONG).show()
    }

    private fun sendMail() {
        // Without a connection, no field is validated and only the connection error is shown.
        if (context?.hasInternet!!) {
            val messageEditText: EditText =
                    requireView().findViewById(R.id.contact_message)

            // isNullOrEmpty rejects only zero-length text, so a message of spaces passes. The
            // message is checked before the sender, so each tap marks only the first empty field.
            if (messageEditText.text.isNullOrEmpty()) {
                val error = getString(R.string.error_contact_message_empty)
                showMessage(error)
                messageEditText.error = error
                return
            }

            val senderEditText: EditText =
                    requireView().findViewById(R.id.contact_sender)

            if (senderEditText.text.isNullOrEmpty()) {
                val error = getString(R.string.error_contact_sender_empty)
                showMessage(error)
                senderEditText.error = error
                return
            }

            val message: String = messageEditText.text.toString()
            val sender: String = senderEditText.text.toString()

            val mailIntent = Intent(Intent.ACTION_SEND).apply {
                // The message/rfc822 type limits the offered handlers to apps that accept email.
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(Config.CONTACT_EMAIL))
                putExtra(Intent.EXTRA_SUBJECT, Config.CONTACT_TOPIC)
                // With message Hi and sender me, the body becomes "Hi \n\n/me": the text, a space,
                // a blank line, and then the sender after a slash.
                putExtra(Intent.EXTRA_TEXT, "$message \n\n/$sender")
            }

            try {
                // The chooser asks the user to pick an app each time instead of using a default
                // handler.
                startActivity(Intent.createChooser(
                        mailIntent,
                        getString(R.string.contact_email_intent_title)
                ))

            } catch (e: ActivityNotFoundException) {
                // Thrown when no installed app handles the send intent. Any other exception falls
                // through to the general error below.
                showMessage(R.string.error_no_email_client)
            } catch (e: Exception) {
                showMessage(R.string.error_other)
            }
        } else {
            showMessage(R.string.error_connection)
        }
    }
}
