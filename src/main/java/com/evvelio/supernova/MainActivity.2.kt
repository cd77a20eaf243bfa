package com.evvelio.supernova

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.evvelio.supernova.components.App
import com.evvelio.supernova.ui.theme.SupernovaTheme

/**
 * Returns null until reassigned.
 */
private var ctxCB: (() -> Context?) = { null }

/**
 * Infinite lazy sequence that calls ctxCB again for each element, so take only what you need. A
 * null result throws NullPointerException at that element.
 */
fun mainActivityContextProvider(): Sequence<Context> = sequence {
  while (true) yield(
    ctxCB()!!
  )
}

@Composable
fun ThemedSurface(children: @Composable () -> Unit) =
  SupernovaTheme {
    Surface(
      modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background),
      content = children
    )
  }

@Composable
fun DefaultPreview() = SupernovaTheme {
  Surface(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background)
  ) {
    App(navCtr = rememberNavController())
  }
}
