package com.evvelio.supernova

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * Draws the window once, as the display would: Compose measures and places lazily composed items (lazy lists)
 * in its draw pass, which Robolectric does not run on its own. Returns the texts on screen (all windows).
 */
fun drawnTexts(activity: Activity): List<String> {
    val view = activity.window.decorView
    if (view.width > 0 && view.height > 0) view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    return com.evvelio.supernova.account.Form.texts()
}
