/*
 * Shows a six-digit code as a row of boxes drawn over one hidden BasicTextField, with the caller
 * holding the text. Edits that break the rules are dropped before they reach the caller, so the
 * boxes only ever draw accepted digits.
 */
package com.evvelio.supernova.ui.screens.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Sets both the input cap and the number of boxes drawn, so changing it changes both.
 */
private const val OTP_LENGTH = 6

/**
 * One box per digit of a six-digit code. Only digits are taken, at most six; onValueChange gets
 * the digits and whether all six are filled.
 */
@Composable
fun OtpTextField(value: String, onValueChange: (String, Boolean) -> Unit) {
    // The field is controlled: a rejected edit never calls onValueChange, so value stays put and
    // the field snaps back. Typing '6' after '12345' gives onValueChange("123456", true), while
    // pasting '12a4' or a seventh digit is ignored.
    BasicTextField(
        value = value,
        onValueChange = {
            if (it.length <= OTP_LENGTH && it.all(Char::isDigit)) onValueChange(it, it.length == OTP_LENGTH)
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Box i shows the i-th character or stays empty, so '12' fills two boxes and
                // leaves four blank.
                repeat(OTP_LENGTH) { i ->
                    Text(
                        text = value.getOrNull(i)?.toString() ?: "",
                        modifier = Modifier
                            .width(40.dp)
                            .border(1.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                            .padding(vertical = 8.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}
