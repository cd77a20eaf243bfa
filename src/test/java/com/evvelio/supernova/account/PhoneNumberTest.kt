package com.evvelio.supernova.account

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.signedIn
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PhoneNumberTest {
    @Test
    fun aPhoneNumberIsVerifiedByOtpAndStored() {
        // a user signed in without a phone: the Dashboard opens the phone sheet
        val activity = signedIn()
        assertTrue(Host.settle({ "Get OTP" in Host.texts(activity) }))

        Host.edit(activity, "Select Country", "+917700900123", skip = 1)
        Host.click(activity, "Get OTP")
        assertTrue(Host.settle({ "Enter OTP Sent to +917700900123" in Host.texts(activity) }))
        // the OTP stand-in server "sends" the SMS: it writes it to the phone's log
        val sms = Regex("OTP for \\+917700900123: (\\d{6})")
        val codes = { ShadowLog.getLogsForTag("StandInServer").mapNotNull { sms.matchEntire(it.msg)?.groupValues?.get(1) } }
        val code = codes().single()
        // a wrong code stores nothing
        Host.type(activity, 0, code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        Host.settle(millis = 1000)
        assertEquals("", Views.User.loggedInUser.value?.phone)
        // with part of a code typed, "Resend OTP" sends a new code, which verifies
        Host.type(activity, 0, code.take(2))
        Host.click(activity, "Resend OTP")
        assertTrue(Host.settle({ codes().size == 2 }))
        Host.type(activity, 0, codes().last())
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+917700900123" }))

        // outside India the number is stored as it is, without an OTP ("Save Phone")
        Views.User.loginAs(UserAccount("gil@example.com", "Gil", ""))
        assertTrue(Host.settle({ "Get OTP" in Host.texts(activity) }))
        Host.click(activity, "India")
        Host.click(activity, "${"\uD83C\uDDE6\uD83C\uDDF7"} Argentina")
        Host.edit(activity, "Select Country", "+541123456789", skip = 1)
        Host.click(activity, "Save Phone")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+541123456789" }))

        // a number picked from Google is saved as it is, one of another dial code too; once edited, it needs an OTP
        Views.User.loginAs(UserAccount("hal@example.com", "Hal", ""))
        assertTrue(Host.settle({ "Get OTP" in Host.texts(activity) }))
        pickPhoneHint(activity, "+16505551234")
        Host.click(activity, "Save Phone")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone?.filter(Char::isDigit) == "16505551234" }))
        Views.User.loginAs(UserAccount("ivy@example.com", "Ivy", ""))
        assertTrue(Host.settle({ "Get OTP" in Host.texts(activity) }))
        pickPhoneHint(activity, "+919876543210")
        Host.edit(activity, "Select Country", "9876543211", skip = 1)
        Host.click(activity, "Get OTP")
        assertTrue(Host.settle({ "Enter OTP Sent to 9876543211" in Host.texts(activity) }))
    }

    /** The user picks [number] in Play services' phone number hint: its result, as Play services hands it back, reaches the app's hint launchers. */
    private fun pickPhoneHint(activity: MainActivity, number: String) {
        val result = Intent().putExtra("phone_number_hint_result", number)
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, result, "status")
        val callbacks = ActivityResultRegistry::class.java.getDeclaredField("keyToCallback").apply { isAccessible = true }.get(activity.activityResultRegistry) as Map<*, *>
        for (entry in callbacks.values.filterNotNull()) {
            val field = { name: String -> entry.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(entry) }
            @Suppress("UNCHECKED_CAST")
            if (field("contract") is ActivityResultContracts.StartIntentSenderForResult) (field("callback") as ActivityResultCallback<ActivityResult>).onActivityResult(ActivityResult(Activity.RESULT_OK, result))
        }
        Host.settle(millis = 1000)
    }
}
