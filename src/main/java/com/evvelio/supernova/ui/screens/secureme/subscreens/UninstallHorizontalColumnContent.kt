/*
 * Renders one pager page for an app awaiting uninstall confirmation: its icon, name and install
 * source, an uninstall button, and a risk summary card. Every value shown is read from the shared
 * mutable app state during composition, so replacing that state's value redraws the page for
 * another app. A click hands the current app to the uninstall callback, then launches a coroutine
 * on the supplied scope that animates the pager to the next page.
 */
package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.dto.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Displays a detailed info card view of an app to be confirmed for uninstall
 */
class UninstallHorizontalColumnContent(
    private val app: MutableState<AppInfo>,
    private val uninstall: (app: AppInfo) -> Unit,
    private val scope: CoroutineScope,
    private val pager: PagerState,
    private val ctx: Context
) {

    /**
     * Declared as a ColumnScope extension so it can only be called inside a parent column, yet it
     * lays out its own nested column.
     */
    @Composable
    operator fun ColumnScope.invoke() {

        // Start alignment is only the default here, because the icon centers itself and both texts
        // fill the width and center their lines.
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The icon is capped at 60 dp high and clipped to a circle before the background is
            // drawn, so the black fill and the 5 dp border stay inside the circle.
            Image(
                bitmap = app.value.icon.asImageBitmap(),
                contentDescription = "${app.value.name} icon",
                modifier = Modifier
                    .requiredSizeIn(maxHeight = 60.dp)
                    .align(Alignment.CenterHorizontally)
                    .clip(CircleShape)
                    .background(Color.Black)
                    .border(5.dp, Color.Black, CircleShape)
            )


            Text(
                text = app.value.name,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.headlineLarge,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )

            // The install source's name is shown in small tertiary text directly under the app
            // name.
            Text(
                text = app.value.installSource.name,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )


            Spacer(Modifier.height(20.dp))

            // The uninstall callback runs synchronously first, and the page advance is launched
            // afterwards without waiting on any result from it.
            OutlinedButton(
                content = { LeftIconButtonContent { Text("Uninstall ${app.value.name}") } },
                onClick = {
                    //uninstall here
                    uninstall(app.value)
                    scope.launch {
                        // The launched coroutine's own scope is passed in, and this coroutine
                        // suspends until the pager animation finishes.
                        ScrollToNextPage(pager).invoke(this)
                    }
                },
                shape = RoundedCornerShape(25.dp),
                modifier = Modifier
                    .requiredHeightIn(min = 80.dp, max = 90.dp)
                    .fillMaxWidth()
            )

            // The card is capped at 400 dp tall, and its container is the theme's error color at
            // 15 percent opacity.
            Card(
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.15f),
                    contentColor = MaterialTheme.colorScheme.onError
                ),
                shape = RoundedCornerShape(25.dp),
                modifier = Modifier.heightIn(max = 400.dp)
            ) {
                // The same app state holder is passed on, and this passes the card content's
                // ColumnScope as the receiver.
                RiskSummaryColumnContent(app)(this)
            }

            // Because spacedBy also adds 10 dp between these spacers, the gap after the card
            // totals 10 + 10 + 10 + 5 = 35 dp, before the 10 dp padding.
            Spacer(Modifier.height(10.dp))
            Spacer(Modifier.height(5.dp))


        }
    }
}
