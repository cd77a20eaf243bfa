package com.evvelio.supernova.account

import androidx.activity.compose.setContent
import com.evvelio.supernova.Host
import com.evvelio.supernova.MainActivity
import com.evvelio.supernova.dto.UserAccount
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.ui.screens.components.login.subscreens.EnterPhoneNumber
import com.evvelio.supernova.ui.theme.SupernovaTheme
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PhoneNumberTest {
    @Test
    fun aPhoneNumberIsVerifiedByOtpAndStored() {
        val otpLog = File.createTempFile("otp", ".log")
        System.setProperty("standin.otp.log", otpLog.path)
        Host.prepare()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Views.User.loginAs(UserAccount("fay@example.com", "Fay", ""))
        Host.settle({ Views.User.loggedInUser.value != null })
        // the sheet the Dashboard opens for a stored user without a phone
        activity.setContent { SupernovaTheme { EnterPhoneNumber("Fay", "fay@example.com") } }
        assertTrue(Host.settle({ "Get OTP" in Form.texts() }))

        // a country from the picker puts its code before the number; outside India "Save Phone"
        // stores it without an OTP
        Form.click("India")
        Form.click("${"\uD83C\uDDEC\uD83C\uDDE7"} United Kingdom")
        Form.edit("Select Country", "+447700900123", skip = 1)
        Form.click("Save Phone")
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+447700900123" }))

        Form.click("United Kingdom")
        Form.click("${"\uD83C\uDDEE\uD83C\uDDF3"} India")
        assertTrue(Form.texts().toString(), "+917700900123" in Form.texts())
        Form.click("Get OTP")
        assertTrue(Host.settle({ "Enter OTP Sent to +917700900123" in Form.texts() }))
        val code = Regex("OTP for \\+917700900123: (\\d{6})").find(otpLog.readText())!!.groupValues[1]

        // a wrong code stores nothing
        Form.type(0, code.reversed().let { if (it == code) "000000" else it })
        Host.settle(millis = 1000)
        assertEquals("+447700900123", Views.User.loggedInUser.value?.phone)

        Form.type(0, code)
        assertTrue(Host.settle({ Views.User.loggedInUser.value?.phone == "+917700900123" }))
    }
}
