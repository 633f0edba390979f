/*
 * Drives MainActivity's Contact screen under Robolectric and checks four things: which empty field
 * is reported first, that typed text survives recreation, how the mail intent is built, and which
 * errors stop a send. JUnit makes a new instance for each test method, so every test gets a fresh
 * activity from these property initializers. The controller is kept so that one test can recreate
 * the same activity. send() clicks Send, lets the main looper run and reads the snackbar back from
 * the content frame.
 */
package pl.dallelor.ficto.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.dallelor.ficto.Config
import pl.dallelor.ficto.R

@RunWith(RobolectricTestRunner::class)
class ContactFragmentTest {

    /**
     * Built here rather than inside start so that typedTextOutlivesRotation can call recreate on
     * this same controller.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * start chooses the Contact tab and idles the looper before returning, so the lookups below
     * find the Contact screen's fields.
     */
    private val activity = start(R.id.navigation_contact, controller)
    private val message = activity.findViewById<EditText>(R.id.contact_message)
    private val sender = activity.findViewById<EditText>(R.id.contact_sender)

    /** Presses Send and returns the text of the newest snackbar, the content frame's last view. */
    private fun send(): String? {
        activity.findViewById<View>(R.id.contact_submit).performClick()
        // Runs the main-looper work due within one second, so that the snackbar posted by the
        // click is in place before the frame is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The content frame's last child is taken as the snackbar. If that view has no
        // snackbar_text descendant, the lookup gives null and send returns null.
        return content.getChildAt(content.childCount - 1)
                .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    @Test
    fun emptyFieldsStopTheSendInScreenOrder() {
        // Both fields start empty, and the message error is expected first while sender carries no
        // error.
        val messageEmpty = activity.getString(R.string.error_contact_message_empty)
        assertEquals(messageEmpty, send())
        assertEquals(messageEmpty, message.error)
        assertNull(sender.error)

        // Once message is filled, only the empty sender is left to be reported.
        message.setText("Hi")
        val senderEmpty = activity.getString(R.string.error_contact_sender_empty)
        assertEquals(senderEmpty, send())
        assertEquals(senderEmpty, sender.error)
        // Neither failed send may have started the chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun typedTextOutlivesRotation() {
        message.setText("Hi")
        sender.setText("Ann")
        // recreate destroys and rebuilds the activity, so the fields are read from the new
        // instance rather than from the old view references.
        val turned = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Hi", turned.findViewById<EditText>(R.id.contact_message).text.toString())
        assertEquals("Ann", turned.findViewById<EditText>(R.id.contact_sender).text.toString())
    }

    @Test
    fun keyboardSendOpensChooserOnMailIntent() {
        message.setText("Hi")
        sender.setText("Ann")
        // The keyboard's send action is expected to go the same way as the Send button.
        sender.onEditorAction(EditorInfo.IME_ACTION_SEND)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf(Config.CONTACT_EMAIL), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(Config.CONTACT_TOPIC, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body is message, a space, a blank line, then a slash and the sender: "Hi" and "Ann"
        // give "Hi \n\n/Ann".
        assertEquals("Hi \n\n/Ann", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun noMailAppOrNoConnectionStopsTheSend() {
        message.setText("Hi")
        sender.setText("Ann")
        // With checkActivities on, Robolectric fails to start an intent that no registered
        // activity handles, so the mail intent finds no client.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertEquals(activity.getString(R.string.error_no_email_client), send())

        // With the network cleared while checkActivities is still on, the connection error is
        // expected instead of the mail-client one.
        goOffline()
        assertEquals(activity.getString(R.string.error_connection), send())
    }
}
