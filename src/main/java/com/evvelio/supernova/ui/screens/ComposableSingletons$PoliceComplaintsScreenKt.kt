package com.evvelio.supernova.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/** Cached composable lambdas used by the police complaints screen. */
internal object `ComposableSingletons$PoliceComplaintsScreenKt` {
  /**
   * Each entry wraps one object as a composable lambda. The int is its group key and must stay
   * unique among these entries. The false flag leaves the lambda untracked, because none of the
   * wrapped objects captures state.
   */
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(
  	1616518766, false, policeComplaintsLambda1
  ) as @Composable () -> Unit

  /**
   * lambda_2 to lambda_6 wrap `$5` to `$9` in order, so the numbers in the names do not match.
   */
  internal val lambda_2: @Composable () -> Unit =
      composableLambdaInstance(-545282590, false,
      @Composable { `ComposableSingletons$PoliceComplaintsScreenKt$5`() }) as @Composable () -> Unit


  internal val lambda_3: @Composable () -> Unit =
      composableLambdaInstance(-2090106855, false,
      @Composable { `ComposableSingletons$PoliceComplaintsScreenKt$6`() }) as @Composable () -> Unit


  internal val lambda_4: @Composable () -> Unit =
      composableLambdaInstance(-947759270, false,
      @Composable { `ComposableSingletons$PoliceComplaintsScreenKt$7`() }) as @Composable () -> Unit


  internal val lambda_5: @Composable () -> Unit =
      composableLambdaInstance(194588315, false,
      @Composable { `ComposableSingletons$PoliceComplaintsScreenKt$8`() }) as @Composable () -> Unit


  internal val lambda_6: @Composable () -> Unit =
      composableLambdaInstance(1336935900, false,
      @Composable { `ComposableSingletons$PoliceComplaintsScreenKt$9`() }) as @Composable () -> Unit


  internal val lambda_7: @Composable () -> Unit =
      composableLambdaInstance(-1815683811, false,
      policeComplaintsLambda10) as @Composable () -> Unit


  /**
   * The lambdas with a receiver are handed on as they are: a checked cast of the wrapper to their
   * function type fails.
   */
  internal val lambda_8: @Composable ColumnScope.() -> Unit = policeComplaintsLambda11


  internal val lambda_9: @Composable RowScope.() -> Unit = policeComplaintsLambda12


  /**
   * lambda_10 to lambda_12 wrap `$2` to `$4`, which are the RowScope helpline rows.
   */
  internal val lambda_10: @Composable RowScope.() -> Unit = { with(`ComposableSingletons$PoliceComplaintsScreenKt$2`) { invoke() } }


  internal val lambda_11: @Composable RowScope.() -> Unit = { with(`ComposableSingletons$PoliceComplaintsScreenKt$3`) { invoke() } }


  internal val lambda_12: @Composable RowScope.() -> Unit = { with(`ComposableSingletons$PoliceComplaintsScreenKt$4`) { invoke() } }

}
