/*
 * Builds the drawer header: a scrollable column holding a title, a tagline and the user's email,
 * followed by a looping Lottie animation. SideBarCardContent wraps SideBarColumn in a ColumnScope
 * lambda so it can be passed where slot content is expected.
 */
package com.evvelio.supernova.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult

/**
 * Emits two siblings, the Column and the animation, so their arrangement depends on the parent
 * layout.
 */
@Composable
fun SideBarColumn(
    userEmail: String,
    relaxAnimation: LottieCompositionResult
){
    // verticalScroll lets the text scroll when it is taller than the space it is given.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(ButtonDefaults.ContentPadding)
    ){
        Text(
            modifier = Modifier.fillMaxSize(),
            text = "M O B I A R M O U R",
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.displayLarge,
        )
        Text(
            text = "Find Peace in Security",
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = userEmail,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    // This is emitted after the Column, not inside it, so the caller's layout places it.
    // Int.MAX_VALUE iterations keeps it repeating, and while the composition is still loading its
    // value is null and nothing is drawn.
    LottieAnimation(
        composition = relaxAnimation.value,
        modifier = Modifier
            .clip(RectangleShape)
            .fillMaxSize()
            .padding(10.dp),
        restartOnPlay = true,
        iterations = Int.MAX_VALUE,
        applyOpacityToLayers = true,
        enableMergePaths = true,
        reverseOnRepeat = false,
        speed = 1F
    )

}

/**
 * The drawer header card's content: the SideBarColumn for the user's email.
 */
internal fun SideBarCardContent(email: String, anim: LottieCompositionResult): @Composable ColumnScope.() -> Unit =
    { SideBarColumn(email, anim) }
