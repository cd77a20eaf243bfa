/*
 * Draws one expert advice as a rounded, tappable card: a title button overlaid on the top of a
 * photo, then a subtitle and a short excerpt of the text. Both the card and the title button share
 * one click handler, which navigates to the story screen with the advice's video, or does nothing
 * when the advice has no video. The card width follows the screen width, and a light/dark preview
 * shows the card with sample data.
 */
package com.evvelio.supernova.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.ExpertAdvice
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.toImageRequest
import com.evvelio.supernova.ui.theme.SupernovaTheme
import kotlin.math.max

@Composable
fun StoryBannerCard(
    advice: ExpertAdvice,
    navHostController: NavHostController,
) {
    // Read here because toImageRequest below needs a Context, and composition locals can only be
    // read inside a composable.
    val context = LocalContext.current
    // A single lambda serves the card and the button, so both taps lead to the same route; a null
    // video makes the tap a no-op instead of navigating with no video.
    val onClick: () -> Unit = {
        advice.video?.let { video ->
            navHostController.navigateTo(
                Screen.Story.passStoryVideo(video)
            )
        }
    }
    // Width example: on a 411dp screen, 411 / 2.5 - 20 = 144.4, so the 250dp floor applies; on a
    // 1000dp screen, 1000 / 2.5 - 20 = 380dp is used.
    Column(
        modifier =
            Modifier
                .clip(RoundedCornerShape(25.dp))
                .background(
                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.15f),
                )
                .clickable {
                    onClick()
                }
                // At least 250dp wide, otherwise about 2.5 cards per screen width
                .width(
                    max(
                        250f,
                        LocalConfiguration.current.screenWidthDp / 2.5f - 20,
                    ).dp,
                ),
    ) {
        // The Box stacks the title button and the content column at the same top-left origin, so
        // the button sits over the image.
        Box {
            // Without zIndex the column, declared later in the Box, would be drawn over the
            // button; 99 keeps the button on top.
            FilledTonalButton(
                onClick = onClick,
                modifier =
                    Modifier
                        .padding(10.dp)
                        .zIndex(99f),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
                        contentColor = MaterialTheme.colorScheme.primary,
                        disabledContainerColor = Color(0xff999999),
                        disabledContentColor = MaterialTheme.colorScheme.background,
                    ),
            ) {
                Text(
                    advice.title,
                    style = MaterialTheme.typography.headlineLarge,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The image is scaled to the full card width, and its height is capped at 150dp so
                // tall photos cannot push the text down.
                AsyncImage(
                    model = advice.photo.toImageRequest(context),
                    contentDescription = "Image",
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(max = 150.dp),
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    advice.subtitle,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Only two lines of the advice text are shown, and longer text ends in an
                // ellipsis.
                Text(
                    advice.text,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                    color = MaterialTheme.colorScheme.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelMedium,
                )
                // Adds a 10dp gap below the text, on top of the column's 10dp spacing, so the
                // excerpt does not touch the card's rounded bottom edge.
                Spacer(
                    Modifier
                        .height(10.dp),
                )
            }
        }
    }
}

@PreviewLightDark
@Composable
fun StoryBannerPreview() {
    SupernovaTheme {
        Surface(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
        ) {
            // Only title and subtitle are passed, so the preview depends on ExpertAdvice giving
            // defaults for its other fields; a fresh NavController stands in for real navigation.
            StoryBannerCard(
                ExpertAdvice(
                    title = "Video Title",
                    subtitle = "This is video subtitle. Typically not too long.",
                ),
                rememberNavController(),
            )
        }
    }
}
