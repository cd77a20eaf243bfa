/*
 * Shows a card that summarizes the online accounts a scan found, with each site's favicon drawn in
 * an overlapping row. FavIcon builds a favicon URL for a site with GetFaviconService, turns it
 * into an image request and draws it through Coil. TwoFactorAuthEnable picks a subtitle and a
 * progress value from the scan state and the account list, then passes them, the icon row and a
 * click handler that navigates to the two-factor screen to PhaseCard. HolehePreview renders the
 * card with a fixed list.
 */
package com.evvelio.supernova.ui.screens.components

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleRight
import androidx.compose.material.icons.filled.SupervisedUserCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.api.network.GetFaviconService
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.toImageRequest
import com.evvelio.supernova.ui.theme.SupernovaTheme

/**
 * Get favicon from GStatic API by url
 */
@Composable
fun FavIcon(
    url: String,
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.globe_solid),
            contentDescription = "$url Icon",
            modifier = modifier,
            tint = Color.DarkGray
        )
    }
) {
    val context = LocalContext.current
    val faviconUrl = remember(url) {
        mutableStateOf(
            GetFaviconService.gStaticRedirectingUrl(
                Uri.parse(if (url.startsWith("http")) url else "https://$url")
            )
        )
    }
    // The image request is rebuilt only when the computed favicon URL changes, so recompositions
    // with the same site reuse it.
    val imageRequest = remember(faviconUrl.value) {
        derivedStateOf {
            faviconUrl.value.toImageRequest(context)
        }
    }
    // FillHeight scales the favicon to the height the caller's modifier sets, which is 40dp in the
    // card.
    Image(
        rememberAsyncImagePainter(imageRequest.value),
        contentDescription = "$url Icon",
        modifier,
        contentScale = ContentScale.FillHeight
    )
}

@Composable
fun TwoFactorAuthEnable(
    scanning: Boolean = false,
    accounts: List<String> = listOf(),
    checked: Int = 0,
    controller: NavHostController? = null
) {
    // Branch order matters because scanning wins first and the second branch catches an empty
    // list. With one account the subtitle reads "Profile Found at instagram.com", and with three
    // accounts it reads "Found Profiles on 3 Websites."
    val sub = when {
        scanning -> "Scanning Online Presence..."
        !scanning && accounts.isEmpty() -> "No Online Accounts Found."
        accounts.size == 1 -> "Profile Found at ${accounts.first()}"
        else -> "Found Profiles on ${accounts.size} Websites."
    }
    // Progress is checked over accounts.size, so 2 of 8 gives 0.25. It is null while scanning or
    // when the list is empty, which avoids dividing by zero. A null controller makes the click do
    // nothing.
    PhaseCard(
        title = "Secure With Two-Factor",
        subtitle = sub,
        icon = { if (scanning) CircularProgressIndicator() else Icon(rememberVectorPainter(Icons.Filled.SupervisedUserCircle), "Go to Secure With Two-Factor") },
        onClick = { if (controller != null) controller.navigateTo(Screen.SM_TwoFA) },
        progress = if (!scanning && accounts.isNotEmpty()) (checked.toFloat() / accounts.size) else null,
        content = {
            if (!scanning && accounts.isNotEmpty()) {
                Box(contentAlignment = Alignment.TopStart) {
                    Row(
                        modifier = Modifier
                            .requiredHeightIn(max = 250.dp)
                            .fillMaxWidth()
                            .horizontalScroll(
                                rememberScrollState(),
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        accounts.forEachIndexed { i, url ->
                            FavIcon(
                                url = url,
                                modifier = Modifier
                                    .height(40.dp)
                                    .offset {
                                        // IntOffset is in pixels, so icon i is shifted left by
                                        // 40·i px, and i = 3 gives -120 px, which makes the icons
                                        // overlap. The offset is applied after layout, so the Row
                                        // still measures and scrolls over the unshifted widths.
                                        IntOffset(-40 * i, 0)
                                    }
                                    .clip(CircleShape)
                                    .background(Color.Black).border(3.dp, Color.Black, CircleShape)
                            )
                        }
                    }
                    // The arrow is aligned to the bottom end of the Box, so it sits over the icon
                    // row rather than after it.
                    Icon(
                        imageVector = Icons.Filled.ArrowCircleRight,
                        contentDescription = "Open card",
                        modifier = Modifier.align(Alignment.BottomEnd),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
fun HolehePreview() {
    SupernovaTheme {
        // The range 0..30 is inclusive and gives 31 entries. The subtitle reads "Found Profiles on
        // 31 Websites." and progress is 0/31, which is 0.
        TwoFactorAuthEnable(accounts = (0..30).map { "instagram.com" })
    }
}
