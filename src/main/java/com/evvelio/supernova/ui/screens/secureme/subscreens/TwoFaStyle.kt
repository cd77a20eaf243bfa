package com.evvelio.supernova.ui.screens.secureme.subscreens

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import com.evvelio.supernova.R

/** The green of the two-factor consent row. */
val Green = Color(0xFF45C400)

// The site-name fonts of the two-factor cards.
val GuruFont = Font(R.font.guru)
val BlackOpsFont = Font(R.font.black_ops_one)
val FjallaFont = Font(R.font.fjalla_one)
val CaladeaFont = Font(R.font.caladea)
val DosisFont = Font(R.font.dosis)

/** Tells the user the action needs their agreement first. */
fun noAgreement(ctx: Context) {
    Toast.makeText(ctx, "Please Agree With The Action First.", Toast.LENGTH_LONG).show()
}
