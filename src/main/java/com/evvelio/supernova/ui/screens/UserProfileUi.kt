/*
 * Builds the Compose profile screen for the logged-in user, the animated gradient button that
 * shows subscription status, and the paywall panel the screen opens inline. UserProfileScreen
 * collects the user from UserViewModel, asks Purchases.sharedInstance for CustomerInfo whenever
 * that user value changes, and keeps the result in local state. Whether that state holds an active
 * subscription with an expiry date decides between an upgrade button, which reveals PaymentPage,
 * and GoldenButtonSlab with a date label. PaymentPage wraps the Purchases paywall footer and
 * forwards each purchase and restore event to caller lambdas, which write the returned
 * CustomerInfo back into the screen's state. Logout ends the auth session and the Purchases
 * identity before navigating to the login screen.
 */
package com.evvelio.supernova.ui.screens

import android.text.format.DateFormat
import android.widget.Toast
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evvelio.supernova.R
import com.evvelio.supernova.Screen
import com.evvelio.supernova.components.LeftIconButton
import com.evvelio.supernova.dao.db.UserViewModel
import com.evvelio.supernova.dto.data.Views
import com.evvelio.supernova.navigateTo
import com.evvelio.supernova.ui.screens.components.ButtonSlab
import com.evvelio.supernova.ui.theme.SupernovaTheme
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.PurchaseState
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallFooter
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import com.revenuecat.purchases.ui.revenuecatui.PaywallOptions
import java.util.Date
import kotlin.math.max

/**
 * Renders the profile for mUser.loggedInUser. All subscription UI depends on customerState, which
 * starts null and is filled either by the LaunchedEffect query or by the paywall's completion
 * callbacks. Until a CustomerInfo arrives, the screen treats the user as not subscribed and offers
 * the upgrade button.
 */
@Composable
fun UserProfileScreen(mUser: UserViewModel, navHostController: NavHostController) {
    // collectAsState recomposes the screen on each emission of the flow. The user fields below are
    // read with ?., so if the flow holds null, the string templates and toString calls render the
    // text null.
    val userState = mUser.loggedInUser.collectAsState()

    // True while the inline paywall is requested. The upgrade button sets it, and only the
    // onDismiss lambda passed to PaymentPage clears it.
    val showDialog = remember { mutableStateOf(false) }

    val customerState = remember { mutableStateOf<CustomerInfo?>(null) }

    // Reading the value here and using it as the remember key rebuilds the derived state whenever
    // a new CustomerInfo object is stored.
    val currentCust = customerState.value

    // True only when the customer has at least one active subscription and a non-null latest
    // expiration date. A null customer makes isNullOrEmpty true, so the result is false. A
    // customer with an empty subscription set but an expiry date also gives false and keeps the
    // upgrade path.
    val showCurrentCust = remember(currentCust) {
        derivedStateOf {
            (!(customerState.value?.activeSubscriptions.isNullOrEmpty()) && customerState.value?.latestExpirationDate != null)
        }
    }

    // Only a transaction in the PURCHASED state whose CustomerInfo carries an expiry date replaces
    // the state. Any other outcome leaves customerState unchanged, so showCurrentCust stays false
    // and the paywall remains visible while showDialog is true.
    val onPurchaseCompleted: (CustomerInfo, StoreTransaction) -> Unit = { cust, txn ->
        if (txn.purchaseState == PurchaseState.PURCHASED) {
            // Handle success
            if (cust.latestExpirationDate != null)
                customerState.value = cust
        }
    }

    // A restore replaces the state unconditionally. showCurrentCust is then recomputed and may
    // still be false if the restored customer has no active subscription.
    val onRestoreCompleted: (CustomerInfo) -> Unit = { customerState.value = it }

    // The Lottie composition loads asynchronously from a raw resource; its value is read on each
    // recomposition when passed to LottieAnimation below.
    val relaxAnimation =
        rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.url_shield_2))


    val ctx = LocalContext.current

    // Keyed on the user value, so the customer query reruns each time the logged-in user emission
    // changes. The answer arrives through the callback; an error is only shown as a long toast,
    // and customerState keeps its previous value.
    LaunchedEffect(userState.value) {
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                customerState.value = customerInfo
            }

            override fun onError(error: PurchasesError) {
                Toast.makeText(ctx, error.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    // The whole screen scrolls inside one card with a transparent container, so the card only
    // contributes padding and layout.
    Card(
        modifier = Modifier.fillMaxWidth().padding(ButtonDefaults.ContentPadding)
            .verticalScroll(rememberScrollState()),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "M O B I A R M O U R",
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.displayLarge
            )

            // iterations = 1 plays the animation once per composition rather than looping.
            LottieAnimation(
                composition = relaxAnimation.value,
                modifier = Modifier.fillMaxSize(0.7f).padding(10.dp),
                restartOnPlay = true,
                speed = 1f,
                iterations = 1,
                applyOpacityToLayers = false,
                enableMergePaths = true,
                reverseOnRepeat = false
            )
            Text(
                "Hello! ${userState.value?.name}",
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.displayMedium
            )
            // The paywall appears only while it is requested and the customer is not yet
            // subscribed. A successful purchase that sets a subscribed CustomerInfo hides it even
            // though showDialog stays true. Its height is capped at the screen height divided by
            // 1.3; for example, an 800dp screen gives about 615dp.
            if (showDialog.value && !showCurrentCust.value)
                Box(
                    modifier = Modifier.heightIn(
                        max = (LocalConfiguration.current.screenHeightDp / 1.3f).dp
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The dismiss lambda is passed positionally, and only the purchase and restore
                    // completion handlers are overridden. The error and start handlers keep
                    // PaymentPage's defaults, which call onDismiss, so starting a purchase or a
                    // restore clears showDialog.
                    PaymentPage({ showDialog.value = false },
                        onPurchaseCompleted,
                        onRestoreCompleted = onRestoreCompleted
                    )
                }
            Text(
                "Email",
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium
            )
            LeftIconButton(text = userState.value?.email.toString())
            Text(
                "Phone",
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium
            )
            LeftIconButton(text = userState.value?.phone.toString())
            // The upgrade prompt shows only when the user is neither subscribed nor looking at the
            // paywall. In every other case the else branch renders, including while the paywall is
            // open for an unsubscribed user.
            if (!showCurrentCust.value && !showDialog.value) {
                Spacer(Modifier.height(10.dp))
                Text(
                    "Upgrade Your Subscription",
                    Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.secondary,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelMedium
                )
                ButtonSlab(
                    "Upgrade to Premium",
                    onClick = { showDialog.value = true },
                    iconResource = R.mipmap.crown_icon
                )
            } else {

                // Formats with Android's DateFormat pattern, giving the abbreviated weekday,
                // abbreviated month and day of month in the device locale, with no year.
                val fmt: (Date) -> String = { dt ->
                    val cmd = "EEE MMM" + " dd"
                    DateFormat.format(cmd, dt).toString()
                }

                // When not subscribed, which here means the paywall is open, the label shows the
                // customer's firstSeen date. When subscribed, showCurrentCust already guarantees a
                // non-null latestExpirationDate, so the renewal label with that date is chosen.
                val labelPrefix =
                    if (!showCurrentCust.value) "Active Since ${
                        customerState.value?.firstSeen?.let { fmt(it) }
                    }"
                    else if (customerState.value?.latestExpirationDate != null) "Renews on ${
                        customerState.value?.latestExpirationDate?.let { fmt(it) }
                    }"
                    else "Premium Member\nSince ${
                        customerState.value?.firstSeen?.let { fmt(it) }
                    }"



                // Clicks do nothing unless the customer is subscribed. A subscribed click shows
                // the firstSeen date in a long toast rather than navigating anywhere.
                GoldenButtonSlab(
                    labelPrefix,
                    onClick = {
                        if (!showCurrentCust.value) return@GoldenButtonSlab
                        val subscribedText = "Active Since ${
                            customerState.value?.firstSeen?.let { fmt(it) }}"
                        Toast.makeText(ctx, subscribedText, Toast.LENGTH_LONG).show()
                    },
                )
            }
            Spacer(Modifier.height(10.dp))

            Text(
                "Logout",
                Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium
            )

            // Called from a single click in this fixed order: sign out of auth, log out of
            // Purchases, run extinguishUserRelatedDBs, then navigate. Navigation comes last, so
            // the login screen is shown only after the earlier calls have returned.
            fun onLogout() {
                Views.Auth.signOut()
                Purchases.sharedInstance.logOut()
                Views.Auth.extinguishUserRelatedDBs()
                navHostController.navigateTo(Screen.Login)
            }
            LeftIconButton(onClick = ::onLogout, text = "Logout")
        }
    }
}

/**
 * A full-width button whose background is an animated diagonal gradient between two colours. When
 * disabled is true, the gradient becomes a static, semi-transparent two-stop one and the Button
 * itself is disabled.
 */
@Composable
fun GoldenButtonSlab(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
    iconRes: Int = R.mipmap.crown_icon,
) {
    val goldStart = Color(0xFFC98025)
    val goldMiddle = Color(0xFFD8AC3E)
    // radius runs from 200 to 2000 over 2 seconds and then back, reversing forever. The cubic
    // easing shapes how fast each sweep advances.
    val infiniteTransition = rememberInfiniteTransition(label = "Radius")
    val radius by infiniteTransition.animateFloat(
        initialValue = 200f,
        targetValue = 2000f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                easing = CubicBezierEasing(0f, 0.25f, 1f, 0.5f)
            ),
            repeatMode = RepeatMode.Reverse
        ), label = "Radius"
    )
    // The gradient line runs from (radius, 0) to (0, -radius), so it lengthens as radius animates
    // and the middle colour band sweeps across the button. Outside the line's span, the default
    // clamp tile mode extends the end colour. The disabled brush uses no offsets, so it does not
    // move.
    val brush = if (disabled)
        Brush.linearGradient(
            listOf(
                goldStart.copy(alpha = .5f),
                goldMiddle.copy(alpha = .25f),
            )
        ) else
        Brush.linearGradient(
            listOf(
                goldStart,
                goldMiddle,
                goldStart,
            ),
            start = Offset(radius, 0f),
            end = Offset(0f, -radius)
        )

    // The gradient is painted as a background clipped to the same 25dp rounded shape as the
    // button. The transparent container colour lets it show through, and the height is forced into
    // 60 to 65dp regardless of the parent's constraints.
    Button(
        onClick = onClick,
        modifier = modifier
            .requiredHeightIn(min = 60.dp, max = 65.dp)
            .background(brush, shape = RoundedCornerShape(25.dp)),
        enabled = !disabled,
        shape = RoundedCornerShape(25.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The icon's measured height, converted to dp, is written into h and read back as the
            // upper bound of heightIn. The bound therefore follows the size from the previous
            // layout pass, starting at 0.dp.
            val h = remember { mutableStateOf(0.dp) }
            val density = LocalDensity.current
            // Both the icon and the text take weight(1f), so each receives half of the row's
            // width.
            Icon(
                painter = painterResource(id = iconRes),
                tint = Color.Black,
                contentDescription = label,
                modifier = Modifier.weight(1f).padding(end = 10.dp)
                    .onGloballyPositioned { coords -> h.value = with(density) { coords.size.height.toDp() } }
                    .heightIn(10.dp, max = h.value),
            )
            Text(
                text = label,
                color = Color.Black,
                style = MaterialTheme.typography.labelLarge,
                textAlign = TextAlign.Center,
                modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).weight(1f)
            )
        }
    }
}


/**
 * Every event handler defaults to calling onDismiss, so a caller that supplies only onDismiss gets
 * the panel closed on any purchase or restore event, including when one starts. A caller that
 * overrides a handler takes over that event's dismissal; the panel-level toasts still appear
 * either way.
 */
@Composable
fun PaymentPage(
    onDismiss: () -> Unit,
    onPurchaseCompleted: (CustomerInfo, StoreTransaction) -> Unit = { _, _ -> onDismiss() },
    onPurchaseError: (PurchasesError) -> Unit = { onDismiss() },
    onPurchaseStarted: (Package) -> Unit = { onDismiss() },
    onRestoreCompleted: (CustomerInfo) -> Unit = { onDismiss() },
    onRestoreError: (PurchasesError) -> Unit = { onDismiss() },
    onRestoreStarted: () -> Unit = { onDismiss() }
) {
    // Cleared by the close button, the paywall's dismiss request and the completion or error
    // handlers. It is also the LaunchedEffect key, so clearing it reruns the customer query.
    val showDialog = remember { mutableStateOf(true) }

    val customerState = remember { mutableStateOf<CustomerInfo?>(null) }
    // Toasts use the application context, which stays valid after the callbacks outlive the
    // composition.
    val ctx =
        LocalContext.current.applicationContext
    LaunchedEffect(showDialog.value) {
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                customerState.value = customerInfo
            }

            override fun onError(error: PurchasesError) {
                Toast.makeText(ctx, error.message, Toast.LENGTH_LONG).show()
            }
        })
    }
    val goldStart = Color(0xFF000046)
    val goldMiddle = Color(0xFF1CB5E0)
    val infiniteTransition = rememberInfiniteTransition(label = "Radius")
    // Holds the Box's measured height in pixels so the gradient sweep reaches past tall panels.
    // For example, a 1500px box gives a target of max(2000, 3000) = 3000, while an 800px box keeps
    // the 2000 minimum.
    val boxHeight = remember { mutableIntStateOf(0) }

    val radius by infiniteTransition.animateFloat(
        initialValue = 200f,
        targetValue = max(2000f, (boxHeight.intValue * 2).toFloat()),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                easing = CubicBezierEasing(0f, 0.25f, 1f, 0.5f)
            ),
            repeatMode = RepeatMode.Reverse
        ), label = "Radius"
    )
    // The same diagonal, moving three-stop gradient as GoldenButtonSlab, using this panel's
    // colours and the height-dependent radius.
    val brush =
        Brush.linearGradient(
            listOf(
                goldStart,
                goldMiddle,
                goldStart,
            ),
            start = Offset(radius, 0f),
            end = Offset(0f, -radius)
        )
        // Draws the animated gradient behind both the close button and the paywall footer, and
        // records its own height in boxHeight after each layout.
        Box(
            modifier = Modifier.background(brush, shape = RoundedCornerShape(25.dp))
                .onGloballyPositioned { c -> boxHeight.intValue = c.size.height }, contentAlignment = Alignment.TopStart
        ) {
            val iconHeight = remember { mutableStateOf(0.dp) }
            val density = LocalDensity.current
            // Close button drawn over the paywall (zIndex 999) in the top-start corner. Its
            // measured height, converted to dp, sizes the spacer that pushes the paywall content
            // below it.
            IconButton(
                onClick = {
                    showDialog.value = false
                    onDismiss.invoke()
                },
                modifier = Modifier.padding(18.dp).clip(CircleShape).onGloballyPositioned { c ->
                    with (density) { iconHeight.value = c.size.height.toDp() }
                }.zIndex(999f),
                colors = IconButtonDefaults.filledIconButtonColors(containerColor = MaterialTheme.colorScheme.tertiary)
            ) {
                UserProfileLambdas.closeIcon()
            }
            // The paywall footer's dismiss request behaves like the close button. The listener
            // forwards every event to the matching caller lambda after calling the interface's
            // default implementation.
            PaywallFooter(
                options = PaywallOptions.Builder(dismissRequest = {
                            showDialog.value = false
                            onDismiss.invoke()
                        })
                    .setListener(object : PaywallListener {
                        // On success, a toast is shown, the local flag is cleared, and the caller
                        // receives the CustomerInfo and transaction; the caller decides whether
                        // the panel closes.
                        override fun onPurchaseCompleted(
                            customerInfo: CustomerInfo,
                            storeTransaction: StoreTransaction
                        ) {
                            super.onPurchaseCompleted(customerInfo, storeTransaction)
                            Toast.makeText(
                                ctx, "Subscribed!", Toast.LENGTH_LONG
                            ).show()
                            showDialog.value = false
                            onPurchaseCompleted.invoke(customerInfo, storeTransaction)
                        }

                        override fun onPurchaseError(error: PurchasesError) {
                            super.onPurchaseError(error)
                            Toast.makeText(
                                ctx, error.message, Toast.LENGTH_LONG
                            ).show()
                            showDialog.value = false
                            onPurchaseError.invoke(error)
                        }

                        // A start event only forwards to the caller, with no toast and no local
                        // state change.
                        override fun onPurchaseStarted(rcPackage: Package) {
                            super.onPurchaseStarted(rcPackage)
                            onPurchaseStarted.invoke(rcPackage)
                        }

                        // A restore is handled like a purchase: a toast, the local flag cleared,
                        // then the caller receives the restored CustomerInfo.
                        override fun onRestoreCompleted(customerInfo: CustomerInfo) {
                            super.onRestoreCompleted(customerInfo)
                            Toast.makeText(
                                ctx, "Restored!", Toast.LENGTH_LONG
                            ).show()
                            showDialog.value = false
                            onRestoreCompleted.invoke(customerInfo)
                        }

                        override fun onRestoreError(error: PurchasesError) {
                            super.onRestoreError(error)
                            Toast.makeText(
                                ctx, error.message, Toast.LENGTH_LONG
                            ).show()
                            showDialog.value = false
                            onRestoreError.invoke(error)
                        }

                        override fun onRestoreStarted() {
                            super.onRestoreStarted()
                            onRestoreStarted.invoke()
                        }
                    })
                    .build(),
                mainContent = { contentPadding ->
                    Column(
                        Modifier
                            .padding(contentPadding)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // One tint, primary at 90% alpha, is shared by both images and the divider
                        // line, so they match whatever theme colour applies.
                        val patternColor = MaterialTheme.colorScheme.primary.copy(alpha = .9f)
                        // Pushes the footer content below the overlaid close button. The measured
                        // height includes the button's 18dp padding, so a measurement of 76.dp
                        // yields a spacer of at least 96.dp.
                        Spacer(Modifier.heightIn(min = iconHeight.value + 20.dp))
                        // Logo and crown sit side by side with equal weights, and the row is
                        // capped at 100dp tall.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(1.dp),
                            modifier = Modifier.heightIn(max = 100.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                        // The logo's measured height is stored here and drives the crown's minimum
                        // height. For example, a logo measured at 90.dp gives the crown at least
                        // 80.dp.
                        val itemHeight = remember { mutableStateOf(0.dp) }
                        val drawable = painterResource(R.drawable.logo)
                            Image(painter = drawable,
                                contentDescription = "Logo",
                                modifier = Modifier.weight(1f)
                                    .onGloballyPositioned { c ->
                                        itemHeight.value = with (density) { c.size.height.toDp() }
                                    }
                                .drawWithCache {
                                    // Draws the tinted logo first, then a 2dp vertical line with
                                    // round caps along its right edge, forming a divider between
                                    // logo and crown.
                                    onDrawWithContent {
                                        drawContent()
                                        drawLine(
                                            color = patternColor,
                                            start = Offset(size.width, 0f),
                                            end = Offset(size.width, size.height),
                                            strokeWidth = 2.dp.toPx(),
                                            cap = StrokeCap.Round,
                                        )
                                    }
                                },
                                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(
                                    patternColor
                                )
                            )
                            Image(painter = painterResource(R.mipmap.crown_icon),
                                contentDescription = "Logo",
                                modifier = Modifier.weight(1f).heightIn(min = itemHeight.value - 10.dp),
                                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(
                                    patternColor
                                )
                            )
                        }
                        // Three centred display-size lines stack to form the headline above the
                        // feature card.
                        Text(
                            "Get",
                            Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.displayLarge
                        )
                        Text(
                            "M O B I A R M O U R",
                            Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.displayLarge
                        )
                        Text(
                            "Premium",
                            Modifier.fillMaxWidth(),
                            color = MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.displayLarge
                        )
                        Card(
                            shape = RoundedCornerShape(25.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.onBackground.copy(
                                    alpha = .2f
                                ), contentColor = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            // The card's ColumnScope is passed as the receiver to
                            // UserProfileLambdas.profileCardContent, which supplies the card body.
                            UserProfileLambdas.profileCardContent(this)
                        }
                    }
                }
            )
        }
}

/**
 * Design-time preview that passes false and UserProfileLambdas.renewalButtonPreview as the content
 * to SupernovaTheme.
 */
@Preview(backgroundColor = 0xFF212B32, showBackground = true)
@Composable
fun ButtonPreview() {
    SupernovaTheme(false, UserProfileLambdas.renewalButtonPreview)
}

/**
 * Design-time preview of the paywall panel with a no-op onDismiss, so every default handler ends
 * in that no-op.
 */
@Preview(backgroundColor = 0xFF212B32, showBackground = true)
@Composable
fun PaymentPreview() {
    SupernovaTheme(false) {
        Surface(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
        ) {
            PaymentPage({})
        }
    }
}
