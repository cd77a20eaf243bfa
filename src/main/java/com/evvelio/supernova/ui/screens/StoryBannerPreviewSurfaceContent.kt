/*
 * Shows the "Review Settings" help card, whose popup explains how to open the router's web
 * interface and log in. StoryBannerPreviewContent creates an instance and invokes it in place.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.runtime.Composable

internal class StoryBannerPreviewSurfaceContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        HelpBannerCard(
            title = "Review Settings",
            text = "Access the router’s web interface and log in with admin credentials.",
            popupTitle = "Review Current Security Settings",
            popupText = "•	Access your router’s settings by entering the router’s IP address in a web browser.\n\t" +
                    "•	Log in with your admin credentials."
        )
    }
}

@Composable
internal fun StoryBannerPreviewContent() = StoryBannerPreviewSurfaceContent()()
