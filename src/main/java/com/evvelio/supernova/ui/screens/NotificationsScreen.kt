/*
 * Builds a notifications screen whose first item is a horizontally scrolling strip of expert
 * advice cards. NotificationsScreen hosts a LazyColumn, and ExpertPanel collects the advice list
 * from Views.ExpertAdvices as Compose state, so the count label and the row recompose whenever
 * that state changes. Each AdviceCard loads its photo with Coil and paints it as the card
 * background behind a title and subtitle. Tapping a card navigates to the story screen with the
 * advice's video, when it has one.
 */
package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.NavHostController
import androidx.palette.graphics.Palette
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.evvelio.supernova.Screen
import com.evvelio.supernova.dto.ExpertAdvice
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.navigateTo

@Composable
fun NotificationsScreen(navHostController: NavHostController) {

    // Pads the whole list by 10dp, spaces items 25dp apart and centres them horizontally.
    LazyColumn(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        item {
            ExpertPanel(navHostController)
        }

        items(listOf("")) {

        }
    }
}

@Composable
fun ExpertPanel(navHostController: NavHostController) {

    // Both the label and the row read advices.value, so each new list value redraws the count and
    // the cards together.
    val advices = Views.ExpertAdvices.advices.collectAsState()

    // With an empty list this shows "(0)" and the row below has no cards.
    Text("Here are some advices (${advices.value.size})")

    LazyRow(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(advices.value) {
            AdviceCard(it, navHostController)
        }
    }
}

@Composable
fun AdviceCard(advice: ExpertAdvice, navHostController: NavHostController) {

    // Set to true by the painter's onSuccess callback, which restarts the LaunchedEffect keyed on
    // this value.
    var imageLoaded by remember { mutableStateOf(false) }

    val context = LocalContext.current
    // allowHardware(false) makes Coil decode into a software bitmap, so the pixels can be read by
    // toBitmap later in this function.
    val request = ImageRequest.Builder(context)
        .data(advice.photo)
        .allowHardware(false)
        .build()
    // The painter is remembered across recompositions, and the request is passed in as its model.
    val painter = rememberAsyncImagePainter(
        model = request, onSuccess = {
            imageLoaded = true
        }
    )

    var palette: Palette? = null

    LaunchedEffect(imageLoaded) {
        if(imageLoaded && painter.state is AsyncImagePainter.State.Success) {
            palette = Palette.from(
                (painter.state as AsyncImagePainter.State.Success).result.drawable.toBitmap()
            ).generate()
        }
    }

    val configuration = LocalConfiguration.current

    // The card is 70% of the screen width, so a 400dp-wide screen gives a 280dp card.
    val w70Percent = (configuration.screenWidthDp * 0.7f).dp

    val textColor = MaterialTheme.colorScheme.primary

    // The first argument is the onClick lambda, which does nothing when video is null. The
    // modifier clips before painting so the photo gets rounded corners. The padding comes after
    // the paint, so the photo fills the whole card and only the text is inset. All four card
    // colors are transparent so the photo shows through.
    Card(
        {
           advice.video?.let {
               navHostController.navigateTo(Screen.Story.passStoryVideo(it))
           }
        },
        Modifier
            .width(w70Percent)
            .height(120.dp)
            .clip(RoundedCornerShape(25.dp))
            .paint(painter, contentScale = ContentScale.FillBounds)
            .padding(10.dp),
        colors = CardDefaults.cardColors(
            Color.Transparent,
            Color.Transparent,
            Color.Transparent,
            Color.Transparent
        )
    ) {
        Column(
            Modifier
                .width(w70Percent / 1.6f)
                .fillMaxHeight(),
            Arrangement.Center,
            Alignment.Start
        ) {
            // Both texts are limited to one line and end with an ellipsis when they are too long.
            Text(
                advice.title,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            // The subtitle uses headlineMedium, a larger style than the title's titleMedium.
            Text(
                advice.subtitle,
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }

}
