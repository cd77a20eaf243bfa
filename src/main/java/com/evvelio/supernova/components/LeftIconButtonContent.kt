package com.evvelio.supernova.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

/**
 * The text of a left-icon button, centred in the row's remaining width, in the row's content colour.
 */
fun LeftIconButtonContent(text: String): @Composable RowScope.() -> Unit = {
    Text(
        text = text,
        modifier = Modifier
            .weight(4f)
            .align(Alignment.CenterVertically),
        textAlign = TextAlign.Center
    )
}
