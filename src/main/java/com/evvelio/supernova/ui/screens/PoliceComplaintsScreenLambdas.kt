package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evvelio.supernova.R

/** Cached composable lambdas used by the police complaints screen. */
internal object PoliceComplaintsScreenLambdas {
  /**
   * Each entry wraps one object as a composable lambda. The int is its group key and must stay
   * unique among these entries. The false flag leaves the lambda untracked, because none of the
   * wrapped objects captures state.
   */
  internal val selectStateLabel: @Composable () -> Unit = composableLambdaInstance(
  	1616518766, false, selectStateText
  ) as @Composable () -> Unit

  /**
   * stateValue1Label to stateValue5Label wrap StateValue1Text to StateValue5Text in order.
   */
  internal val stateValue1Label: @Composable () -> Unit =
      composableLambdaInstance(-545282590, false,
      @Composable { StateValue1Text() }) as @Composable () -> Unit


  internal val stateValue2Label: @Composable () -> Unit =
      composableLambdaInstance(-2090106855, false,
      @Composable { StateValue2Text() }) as @Composable () -> Unit


  internal val stateValue3Label: @Composable () -> Unit =
      composableLambdaInstance(-947759270, false,
      @Composable { StateValue3Text() }) as @Composable () -> Unit


  internal val stateValue4Label: @Composable () -> Unit =
      composableLambdaInstance(194588315, false,
      @Composable { StateValue4Text() }) as @Composable () -> Unit


  internal val stateValue5Label: @Composable () -> Unit =
      composableLambdaInstance(1336935900, false,
      @Composable { StateValue5Text() }) as @Composable () -> Unit


  internal val stateValue6Label: @Composable () -> Unit =
      composableLambdaInstance(-1815683811, false,
      stateValue6Text) as @Composable () -> Unit


  /**
   * The lambdas with a receiver are handed on as they are: a checked cast of the wrapper to their
   * function type fails.
   */
  internal val stateMenuItems: @Composable ColumnScope.() -> Unit = stateMenuContent


  internal val cybercrimeHelplineRow: @Composable RowScope.() -> Unit = cybercrimeHelplineRowContent


  /**
   * anonymousHelplineRow to womenHelplineRow wrap the RowScope helpline rows below, in order.
   */
  internal val anonymousHelplineRow: @Composable RowScope.() -> Unit = { with(AnonymousHelplineRowContent) { invoke() } }


  internal val policeHelplineRow: @Composable RowScope.() -> Unit = { with(PoliceHelplineRowContent) { invoke() } }


  internal val womenHelplineRow: @Composable RowScope.() -> Unit = { with(WomenHelplineRowContent) { invoke() } }

}

/**
 * Row content: the icon and text share the row width 1:4 after the fixed 25dp spacer. For example,
 * a 300dp row leaves 275dp, giving the icon 55dp and the text 220dp.
 */
internal object AnonymousHelplineRowContent {
  @Composable
  @JvmStatic
  operator fun RowScope.invoke() {
    Icon(
        painter = painterResource(id = R.drawable.call_outlined),
        contentDescription = "Call Icon",
        modifier = Modifier
            .clip(CircleShape)
            .background(Color(0xFA3CC20D))
            .padding(5.dp)
            .weight(1f),
    )
    Spacer(modifier = Modifier.width(25.dp))
    Text(
        modifier = Modifier.weight(4f),
        text = "National - Anonymously",
        textAlign =  TextAlign.Center,
        color = MaterialTheme.colorScheme.primary,
    )
  }
}

/**
 * Same row layout as AnonymousHelplineRowContent, and only the label
 * differs. A change to the icon, spacer or weights must be made in all three rows to keep them
 * aligned.
 */
internal object PoliceHelplineRowContent {
  @Composable
  @JvmStatic
  operator fun RowScope.invoke() {
    Icon(
        painter = painterResource(id = R.drawable.call_outlined),
        contentDescription = "Call Icon",
        modifier = Modifier
            .clip(CircleShape)
            .background(Color(0xFA3CC20D))
            .padding(5.dp)
            .weight(1f),
    )
    Spacer(modifier = Modifier.width(25.dp))
    Text(
        modifier = Modifier.weight(4f),
        text = "National Police Helpline",
        textAlign =  TextAlign.Center,
        color = MaterialTheme.colorScheme.primary,
    )
  }
}

/**
 * Third row with the same 1:4 icon-to-text weights and 25dp gap as the other two. Keep the weights
 * equal across rows or the labels will start at different offsets.
 */
internal object WomenHelplineRowContent {
  @Composable
  @JvmStatic
  operator fun RowScope.invoke() {
    Icon(
        painter = painterResource(id = R.drawable.call_outlined),
        contentDescription = "Call Icon",
        modifier = Modifier
            .clip(CircleShape)
            .background(Color(0xFA3CC20D))
            .padding(5.dp)
            .weight(1f),
    )
    Spacer(modifier = Modifier.width(25.dp))
    Text(
        modifier = Modifier.weight(4f),
        text = "National Women Helpline",
        textAlign =  TextAlign.Center,
        color = MaterialTheme.colorScheme.primary,
    )
  }
}

/**
 * Static label with no receiver scope, held by stateValue1Label.
 */
internal object StateValue1Text {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 1",
    )
  }
}

/**
 * Static label with no receiver scope, held by stateValue2Label.
 */
internal object StateValue2Text {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 2",
    )
  }
}

/**
 * Static label with no receiver scope, held by stateValue3Label.
 */
internal object StateValue3Text {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 3",
    )
  }
}

/**
 * Static label with no receiver scope, held by stateValue4Label.
 */
internal object StateValue4Text {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 4",
    )
  }
}

/**
 * Static label with no receiver scope, held by stateValue5Label.
 */
internal object StateValue5Text {
  @Composable
  @JvmStatic
  operator fun invoke() {
    Text(
        text = "Value 5",
    )
  }
}

/**
 * Prompt text for the state dropdown. It captures nothing, so one shared instance suffices.
 */
@Suppress("ktlint")
internal val selectStateText: @Composable() (() -> Unit) = {
        Text(text = "Select State")
}

/**
 * Fixed label text that captures nothing, so one shared instance serves.
 */
@Suppress("ktlint")
internal val stateValue6Text: @Composable() (() -> Unit) = {
        Text(text = "Value 6")
}

// Menu entries of the state dropdown; the items have no action yet.
@Suppress("ktlint")
internal val stateMenuContent: @Composable() (ColumnScope.() -> Unit) = {
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue1Label)
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue2Label)
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue3Label)
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue4Label)
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue5Label)
        DropdownMenuItem(onClick = {}, text = PoliceComplaintsScreenLambdas.stateValue6Label)
}

/**
 * Modifier order matters. clip comes before background so the fill is circular, and padding after
 * it leaves a 5dp ring of color around the icon. The weights split the width left after the 25dp
 * spacer 1:4. In a 325dp row the icon gets 60dp and the text 240dp.
 */
@Suppress("ktlint")
internal val cybercrimeHelplineRowContent: @Composable() (RowScope.() -> Unit) = {
        Icon(
                painter =
                        painterResource(
                                id = R.drawable.call_outlined
                        ),
                contentDescription = "Call Icon",
                modifier =
                        Modifier
                                .clip(CircleShape)
                                .background(
                                        color =
                                                Color(
                                                        0xFA3CC20D
                                                )
                                )
                                .padding(5.dp)
                                .weight(1f)
        )
        Spacer(modifier = Modifier.width(25.dp))
        Text(
                text = "National - Cybercrime",
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                modifier =
                        Modifier
                                .weight(4f)
        )
}
