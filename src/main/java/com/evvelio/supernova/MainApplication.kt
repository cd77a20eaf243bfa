/*
 * Sets up app-wide services at process start and builds image requests. On create it configures
 * the purchases SDK for the current user. As Coil's ImageLoaderFactory it supplies the shared
 * image loader, whose OkHttp client follows redirects and whose memory and disk caches are both
 * enabled. The two String extensions turn a URL into a Coil request keyed by that URL, returning
 * null when isValidURL rejects it.
 */
package com.evvelio.supernova

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.evvelio.supernova.dto.api.network.isValidURL
import com.evvelio.supernova.dto.data.Views
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

class MainApplication : Application(), ImageLoaderFactory {
  override fun onCreate() {
    super.onCreate()
    // Any failure is logged and swallowed, so app start continues even if purchases stay
    // unconfigured.
    try {
      Purchases.logLevel = LogLevel.DEBUG
      // The user's uid is read once here, at process start.
      Purchases.configure(
        PurchasesConfiguration
          .Builder(this, "YOUR_REVENUECAT_API_KEY")
          .appUserID(Views.Auth.user?.uid).build()
      )
    } catch (e: Exception) {
      e.printStackTrace()
      Log.d("MAIN-APP", e.message ?: "Unknown", e)
    }
  }

  override fun newImageLoader(): ImageLoader {
    return ImageLoader.Builder(this).okHttpClient(
      OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .build()
    ).crossfade(true)
      .diskCachePolicy(CachePolicy.ENABLED)
      .memoryCachePolicy(CachePolicy.ENABLED).build()
  }
}

/**
 * The placeholder covers loading, error and null data. Keying both caches by the URL lets both
 * overloads share entries.
 */
fun String.toImageRequest(ctx: Context, placeholder: Int = R.drawable.twotone_terrain_24): ImageRequest? =
  if (!isValidURL(this)) null else ImageRequest.Builder(ctx)
    .data(this)
    .dispatcher(Dispatchers.IO)
    .memoryCacheKey(this)
    .diskCacheKey(this)
    .placeholder(placeholder)
    .error(placeholder)
    .fallback(placeholder)
    .diskCachePolicy(CachePolicy.ENABLED)
    .memoryCachePolicy(CachePolicy.ENABLED)
    .build()

/**
 * Builds the same request as the Int overload, but takes an already-loaded Drawable as the
 * placeholder.
 */
fun String.toImageRequest(placeholder: Drawable, ctx: Context): ImageRequest? =
  if (!isValidURL(this)) null else ImageRequest.Builder(ctx)
    .data(this)
    .dispatcher(Dispatchers.IO)
    .memoryCacheKey(this)
    .diskCacheKey(this)
    .placeholder(placeholder)
    .error(placeholder)
    .fallback(placeholder)
    .diskCachePolicy(CachePolicy.ENABLED)
    .memoryCachePolicy(CachePolicy.ENABLED)
    .build()
