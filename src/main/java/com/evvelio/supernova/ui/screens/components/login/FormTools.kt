/*
 * Validates login and sign-up form input and reports one VerificationErrors value per field. Each
 * verifier builds a fresh map keyed by field name ("name", "email", "otp", "password",
 * "phoneNumber"), so callers read results by those string keys and look for NoError. Every field
 * is checked for emptiness first, which yields EmptyField before any pattern test runs.
 */
package com.evvelio.supernova.ui.screens.components.login

import android.util.Patterns

sealed class FormTools {

    object SignUpFormVerification : FormTools() {
        /**
         * Fields are judged independently, so the returned map always holds all three keys, even
         * when some fail.
         */
        fun verify(name : String, email : String, otp : String) : HashMap<String, VerificationErrors> {
            val hashMap = hashMapOf<String, VerificationErrors>()
            hashMap["name"] =
                if (name.isEmpty()) VerificationErrors.EmptyField
                else VerificationErrors.NoError
            hashMap["email"] =
                if (email.isEmpty())
                    VerificationErrors.EmptyField
                else if (!email.matches(emailRegex))
                    VerificationErrors.InvalidEmail
                else
                    VerificationErrors.NoError
            // matches needs the whole string to fit, so "12345" or "1234567" give InvalidOTP and
            // only exactly six digits pass.
            hashMap["otp"] =
                when {
                    otp.isEmpty() -> VerificationErrors.EmptyField
                    !otp.matches(sixDigitOTP) -> VerificationErrors.InvalidOTP
                    else -> VerificationErrors.NoError
                }
            return hashMap
        }
    }
    object EmailPasswordVerification : FormTools() {
        fun verify(name : String, email : String, password: String) : HashMap<String, VerificationErrors> {
            val hashMap = hashMapOf<String, VerificationErrors>()
            hashMap["name"] =
                if (name.isEmpty()) VerificationErrors.EmptyField
                else VerificationErrors.NoError
            hashMap["email"] =
                if (email.isEmpty())
                    VerificationErrors.EmptyField
                else if (!email.matches(emailRegex))
                    VerificationErrors.InvalidEmail
                else
                    VerificationErrors.NoError
            // The lookaheads require a lowercase letter, an uppercase letter, a digit and a listed
            // symbol anywhere in the string, and .{6,18} bounds the length. So "Abc1!x" passes,
            // while "abc1!x" fails because it has no uppercase letter.
            hashMap["password"] =
                if (password.isEmpty())
                    VerificationErrors.EmptyField
                else if (!password.matches(passwordRegex))
                    VerificationErrors.InvalidPassword
                else
                    VerificationErrors.NoError
            return hashMap
        }
    }
    object LoginFormVerification : FormTools() {
        fun verify(phoneNumber : String) : HashMap<String, VerificationErrors> {
            val hashMap = hashMapOf<String, VerificationErrors>()
            // matches requires the entire input to fit Patterns.PHONE, not just a substring of it.
            hashMap["phoneNumber"] =
                when {
                    phoneNumber.isEmpty() -> VerificationErrors.EmptyField
                    !phoneNumber.matches(phoneRegex) -> VerificationErrors.InvalidPhone
                    else -> VerificationErrors.NoError
                }
            return hashMap
        }
    }
    /**
     * These extend Exception but are returned as plain values. exception holds the user-facing
     * message, which is empty for NoError.
     */
    sealed class VerificationErrors(val exception : String) : Exception() {
        companion object NoError : VerificationErrors(exception = "")
        object EmptyField : VerificationErrors(exception = "This field can't be empty.")
        object InvalidEmail : VerificationErrors(exception = "Invalid email.")
        object InvalidPassword : VerificationErrors(exception = "Invalid password. Passwords should be 6-18 characters long, with at least 1 uppercase character, 1 number, 1 special character & lowercase letters.")
        object CheckConfirmPassword : VerificationErrors(exception = "Your passwords don't match.")
        object InvalidPhone : VerificationErrors(exception = "Invalid phone number. Enter your complete phone number with country code. Ex. +91 (111) 222-3456")
        object InvalidOTP : VerificationErrors(exception = "Wrong OTP!")
    }
    companion object {
        /**
         * These are getters rather than stored vals, so each access compiles a new Regex. ${'$'}
         * puts a literal dollar sign into the raw string's symbol class.
         */
        val passwordRegex get() =
            """^(?=.*[a-z])(?=.*[A-Z])(?=.*\d)(?=.*[!@#${'$'}%^&*()_+\-=\[\]{}|;':",.<>?/`~]).{6,18}$""".toRegex()
        val emailRegex get() = Patterns.EMAIL_ADDRESS.toRegex()
        val phoneRegex get() = Patterns.PHONE.toRegex()
        val sixDigitOTP get() = "\\d{6}".toRegex()
    }
}
