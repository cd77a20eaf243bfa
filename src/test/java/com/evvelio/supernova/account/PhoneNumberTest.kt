package com.evvelio.supernova.account

import com.evvelio.supernova.Host
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.signedIn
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
        val code = ShadowLog.getLogsForTag("StandInServer").firstNotNullOf { Regex("OTP for \\+917700900123: (\\d{6})").matchEntire(it.msg) }.groupValues[1]
        // a wrong code stores nothing
        Host.type(activity, 0, code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        Host.settle(millis = 1000)
        assertEquals("", Views.User.loggedInUser.value?.phone)
        Host.type(activity, 0, code)
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+917700900123" }))

        // outside India the number is stored as it is, without an OTP ("Save Phone")
        Views.User.loginAs(UserAccount("gil@example.com", "Gil", ""))
        assertTrue(Host.settle({ "Get OTP" in Host.texts(activity) }))
        Host.click(activity, "India")
        Host.click(activity, "${"\uD83C\uDDE6\uD83C\uDDF7"} Argentina")
        Host.edit(activity, "Select Country", "+541123456789", skip = 1)
        Host.click(activity, "Save Phone")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+541123456789" }))
    }
}
