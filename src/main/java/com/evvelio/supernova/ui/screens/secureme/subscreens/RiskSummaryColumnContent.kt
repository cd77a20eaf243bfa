/*
 * Draws the risk summary block for one app held in a MutableState: a header row with a title and a
 * warning icon, then either an expanded view of the app's risky permissions or a blacklist notice.
 * Because app.value is read during composition, assigning a new AppInfo to the state recomposes
 * the block and re-filters its permissions.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppInfo
import com.evvelio.supernova.dto.RiskyPermissions
import com.evvelio.supernova.ui.screens.components.ExpandedCompose

internal class RiskSummaryColumnContent(private val app: MutableState<AppInfo>) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(ButtonDefaults.ContentPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weights 4 and 1 split the row's free width 4:1, so on a 300 dp row, after
                // the 10 dp gap, the title gets 232 dp and the icon 58 dp.
                Text(
                    "Risk Summary",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.weight(4f)
                )

                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = "Warningn Icon",
                    modifier = Modifier.weight(1f)
                )
            }

            val appInfo = app.value
            // Keep only the app's permissions that are listed as risky
            val permissions = remember(appInfo) {
                // Matching is by exact enum constant name, so a permission string is kept only if
                // it equals a RiskyPermissions name character for character.
                val allowed = RiskyPermissions.values().map { it.name }.toSet()
                app.value.permissions.filter { allowed.contains(it.permission) }
            }
            // An app with no matching permissions, including one with an empty permission list,
            // gets the blacklist message instead of the expanded view.
            if (permissions.isNotEmpty()) {
                // The copy carries only the filtered permissions and leaves the state's own
                // AppInfo unchanged.
                val info = app.value.copy(
                    permissions = permissions
                )

                ExpandedCompose(app = info)
            } else
                Text(
                    "Blacklisted! - Used in criminal activities.",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.headlineLarge,
                    modifier = Modifier.fillMaxWidth()
                )
            // With the column's 10 dp spacing, this leaves 15 dp below the last child before the
            // bottom padding.
            Spacer(Modifier.height(5.dp))
        }
    }
}
