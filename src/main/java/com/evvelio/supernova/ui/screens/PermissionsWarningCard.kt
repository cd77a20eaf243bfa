/*
 * Shows a call-permission warning: an error-coloured title beside a warning icon, and below them a
 * full-width outlined button that sends the user to this app's system settings. The caller
 * supplies the title text. It also supplies the Context that shows the toast and starts the
 * settings activity, and the navigation controller whose back stack is popped just before settings
 * opens.
 */
package com.evvelio.supernova.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

@Composable
fun PermissionsWarningCard(
    warnTitle: String,
    ctx: Context,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier
            .padding(ButtonDefaults.ContentPadding),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weights 2 and 1, the title gets two thirds of the row width left after the 10
            // dp gap and the icon gets one third; fill = true makes each take its whole share.
            Text(
                text = warnTitle,
                modifier = Modifier
                    .weight(weight = 2f, fill = true),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Start
            )
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = "Warningn Icon",
                modifier = Modifier.weight(weight = 1f, fill = true),
                tint = MaterialTheme.colorScheme.errorContainer
            )
        }
        // A tap shows a long toast, pops the top back-stack entry and then starts this package's
        // application details settings, in that order.
        OutlinedButton(
            onClick = {
                openCallPermissionSettings(
                    ctx = ctx,
                    navHostController = navHostController
                )
            },
            modifier = Modifier
                .requiredHeightIn(min = 80.dp, max = 90.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(25.dp)
        ) {
            LeftIconButtonContent {
                Text(text = "Please Allow Call Permission.")
            }
        }
        // Together with the column's 10 dp spacing, this leaves 15 dp below the button, inside the
        // content padding.
        Spacer(modifier = Modifier.height(5.dp))
    }
}
