/*
 * Renders a rounded warning card: a faintly tinted error-colored card with a title row and warning
 * icon, followed by whatever content the caller supplies. The inline overload takes arbitrary
 * composable content, while the string overload wraps one line of text in it. The preview shows
 * the string form inside the app theme in light and dark modes.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.ui.theme.SupernovaTheme

/**
 * The content lambda is crossinline because it runs from inside the Card's lambda, so it cannot
 * make non-local returns.
 */
@Composable
inline fun WarningInfoCard(
    title: String = "Please Ensure That",
    crossinline content: @Composable (() -> Unit),
) {
    // Alpha 0.25f turns the container into a light wash of the error container color, while the
    // content color sets the default color for text inside.
    val colors = CardDefaults.cardColors(
        containerColor =  MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.25f),
        contentColor =  MaterialTheme.colorScheme.onErrorContainer,
    )

    Card(
        shape = RoundedCornerShape(25.dp),
        colors = colors
    ) {

        Column(
            modifier = Modifier.padding(
                ButtonDefaults.ContentPadding
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(    // Title with Icon
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weights 2f and 1f split the width left after the 10dp gap, so a 310dp row
                // gives the title about 200dp and the icon about 100dp.
                Text(
                    text = title,
                    modifier = Modifier.weight(2f),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start,
                )

                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Warningn Icon",
                    modifier = Modifier.weight(1f),
                    tint = MaterialTheme.colorScheme.errorContainer
                )
            }
            content()

            // Together with the 10dp column spacing, this leaves 15dp below the content on top of
            // the padding.
            Spacer(Modifier.height(5.dp))
        }
    }
}

@Composable
fun WarningInfoCard(
    title: String = "Please Ensure That",
    warning: String
) {
    // Delegates to the inline overload, passing the title on and wrapping the warning in a plain
    // Text.
    WarningInfoCard(title) {
        Text(text = warning)
    }
}

@PreviewLightDark
@Composable
fun WarnTextPreview() {
    SupernovaTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Omits the title, so the default heading is shown.
            WarningInfoCard(
                warning = "1. Be Very Sure This Line Happens.",
            )
        }
    }
}
