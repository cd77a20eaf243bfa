package com.evvelio.supernova.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import kotlinx.coroutines.flow.StateFlow

/*
Composable function at the top of the Landing screen
wrapped in a fillMaxWidth() card style box.
Shows at a max of card_percent of the screen height.
There are two components:
1) wave animation
2) circular scoring module. See DashScoreSecureMe composable

The score state values are passed on to DashScoreSecureMe()
 */
@Composable
fun Hero(
    navController:NavHostController,
    modifier:Modifier = Modifier,
    vararg scores:StateFlow<Float>
){
    val card_percent = 0.375f
    // Screen height in dp, not a fraction.
    val screen_height = LocalConfiguration.current.screenHeightDp
    // Only a ceiling: an 800dp-tall screen caps the card at 300dp, and a shorter child can stay
    // shorter.
    val height_of_card = screen_height * card_percent
    //parent container for the card and accompanying animation
    Box(
        modifier = modifier
            .heightIn(
                max = height_of_card.dp
            ),
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false)
    {
        //secureme abstract wave animation in the background
        WaveAnimation(
            modifier = modifier
                .align(alignment = Alignment.TopStart)
                .fillMaxSize()
        )
        // main card
        Card(
            modifier = modifier.fillMaxWidth()
                .background(color = Color.Transparent),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent)
        ){
            //main scoring module
            DashScoreSecureMe(
                navController = navController,
                scores = *scores
            )
        }
    }
}


/**
 * Background layer only, drawn behind the scoring card.
 */
@Composable
fun WaveAnimation(
    modifier:Modifier = Modifier
){
    // The composition is null until the raw resource loads, and nothing is drawn until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.blue_waves))
    // zIndex(-999f) keeps the waves under the Card sibling whatever the child order. The 350dp
    // bottom padding is set inside the 180° rotation, so on screen the gap shows at the top. With
    // reverseOnRepeat the endless loop plays back and forth at 0.35x speed.
    LottieAnimation(
        composition = composition,
        modifier = modifier
            .background(Color.Transparent)
            .clip(RectangleShape)
            .zIndex(-999f)
            .fillMaxSize()
            .rotate(180f)
            .padding(0.dp, 0.dp, 0.dp, 350.dp),
        restartOnPlay = false,
        speed = 0.35f,
        iterations = LottieConstants.IterateForever,
        outlineMasksAndMattes = false,
        applyOpacityToLayers = true,
        enableMergePaths = true,
        reverseOnRepeat = true,
        contentScale = Scale(1f, 4f),
    )
}

// fixed, independent horizontal and vertical scaling of the animation
private data class Scale(val x: Float, val y: Float) : ContentScale {
    /**
     * Both sizes are ignored, so the scale never adapts to the container: a 100dp-tall source
     * always draws 400dp tall at unchanged width.
     */
    override fun computeScaleFactor(srcSize: Size, dstSize: Size) = ScaleFactor(x, y)
}
