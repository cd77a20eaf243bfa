/*
 * Builds a dashboard section with a heading above a three-column grid of six feature tiles, each
 * of which opens its own screen when tapped. QuickTiles owns the layout and gives each Tile a
 * drawable resource id, a label with an explicit line break and a click lambda that calls
 * navigateTo on the shared NavHostController. Tile only draws a rounded, gradient-backed column of
 * icon and label and forwards taps to its onClick. The section caps its own height at a fraction
 * of the screen, and the lazy grid scrolls if its rows need more room than that.
 */
package com.evvelio.supernova.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.navigateTo

@Composable
fun QuickTiles(navController: NavHostController) {
    // Used to read screenHeightDp, so the height cap follows the current screen size.
    val configuration = LocalConfiguration.current
    // The cap is screen height divided by 2.4, so an 800dp tall screen gives a maximum of about
    // 333dp for the whole section.
    Column(
        modifier = Modifier
            .heightIn(
                max = (configuration.screenHeightDp / 2.4f).dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "QUICK TILES",
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.displaySmall
        )
        Spacer(modifier = Modifier.height(10.dp))
        // fillMaxHeight lets the grid take whatever height the capped Column has left after the
        // spacers and title. Fixed(3) with six items yields two rows.
        LazyVerticalGrid(
            modifier = Modifier.fillMaxHeight(),
            columns = GridCells.Fixed(3),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            content = {
                item {
                    // The "\n" in each label splits it into two lines, which fits Tile's two-line
                    // limit.
                    Tile(
                        R.drawable.ic_baseline_qr_code_scanner_24,
                        "Scan\nQR Code",
                        onClick = { navController.navigateTo(Screen.QR) }
                    )
                }
                item {
                    Tile(
                        R.drawable.ic_round_perm_scan_wifi_24,
                        "WiFi\nSecurity",
                        onClick = { navController.navigateTo(Screen.WiFi) }
                    )
                }
                item { Tile(R.drawable.round_language_24, "Scan\nWebsite",
                    onClick = { navController.navigateTo(Screen.ScanURL) }) }
                item { Tile(R.drawable.baseline_sms_24, "OTP\nSecurity",
                    onClick = { navController.navigateTo(Screen.OTPSecurity) }) }
                item { Tile(R.drawable.unlocked_outlined, "Data Breach\nSecurity",
                    onClick = { navController.navigateTo(Screen.HIBP) }) }
                item { Tile(R.drawable.ic_round_android_24, "App\nPermissions",
                    onClick = { navController.navigateTo(Screen.Permissions) }) }
            }
        )
    }
}

/**
 * icon must be a drawable resource id, since it is passed to painterResource. The caller's
 * modifier comes first in the chain, before Tile adds its own styling.
 */
@Composable
fun Tile(
    icon: Int,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Modifier order matters here. clip comes before background, so the gradient is rounded.
    // clickable comes after clip, so the touch ripple stays inside the rounded shape. padding
    // comes after clickable, so the padded edge still responds to taps.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(25.dp))
            .background(
                brush = Brush.verticalGradient(
                    listOf(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f), Color.Transparent)
                )
            )
            .fillMaxHeight()
            .clickable(onClick = onClick)
            .padding(5.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // requiredSizeIn forces the icon to at least 30dp by 30dp, even when the parent offers
        // less space.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "Feature Icon",
            modifier = Modifier
                .padding(10.dp)
                .requiredSizeIn(
                    minWidth = 30.dp,
                    minHeight = 30.dp
                )
                .align(Alignment.CenterHorizontally)
                .background(Color.Transparent),
            tint = MaterialTheme.colorScheme.primary,
        )
        // The label is limited to 80% of the tile's width. With Integer.MAX_VALUE iterations,
        // basicMarquee keeps scrolling any label wider than that space.
        Text(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(horizontal = 0.dp, vertical = 5.dp)
                .basicMarquee(
                    iterations = Integer.MAX_VALUE
                ),
            text = text,
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // Adds 10dp of empty space under the label, so the text does not sit on the tile's bottom
        // edge.
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
        )
    }
}
