/*
 * Compose wrappers that each play one raw-resource Lottie animation in the login flow. Each loads
 * its composition with rememberLottieComposition, whose value stays null until parsing finishes,
 * so nothing draws at first. All four loop forever, reverse on every repeat so they play back and
 * forth, and enable merge paths. They differ only in resource, fill fraction and, for
 * WelcomeLottie, speed.
 */
package com.evvelio.supernova.ui.screens.components.login

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R

@Composable
fun WelcomeLottie() {
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.white_welcome))
    // speed 1.2f plays 20% faster than normal. fillMaxSize(1f) takes the whole space first, and
    // the 10.dp padding then insets the animation within it.
    LottieAnimation(
        composition = composition.value,
        restartOnPlay = false,
        speed = 1.2f,
        iterations = LottieConstants.IterateForever,
        enableMergePaths = true,
        reverseOnRepeat = true,
        modifier = Modifier
            .fillMaxSize(1f)
            .padding(10.dp)
    )
}
@Composable
fun OTPLottie() {
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.wait_for_otp))
    // fillMaxSize(0.8f) takes 80% of the parent in each direction, so a 300 dp parent gives 240 dp
    // before the padding.
    LottieAnimation(
        composition = composition.value,
        restartOnPlay = false,
        iterations = LottieConstants.IterateForever,
        enableMergePaths = true,
        reverseOnRepeat = true,
        modifier = Modifier
            .fillMaxSize(0.8f)
            .padding(10.dp)
    )
}
@Composable
fun GetStartedLottie() {
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lets_get_started))
    // At 0.5f, a 300 dp parent gives 150 dp, and 10.dp of padding per side leaves 130 dp for the
    // animation.
    LottieAnimation(
        composition = composition.value,
        restartOnPlay = false,
        iterations = LottieConstants.IterateForever,
        enableMergePaths = true,
        reverseOnRepeat = true,
        modifier = Modifier
            .fillMaxSize(0.5f)
            .padding(10.dp)
    )
}
@Composable
fun EmailSentLottie() {
    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.email_sent))
    // Same sizing as GetStartedLottie; only the animation resource differs.
    LottieAnimation(
        composition = composition.value,
        restartOnPlay = false,
        iterations = LottieConstants.IterateForever,
        enableMergePaths = true,
        reverseOnRepeat = true,
        modifier = Modifier
            .fillMaxSize(0.5f)
            .padding(10.dp)
    )
}
