@file:JvmName("MainApplicationKt")

package com.evvelio.supernova

import android.content.Context
import android.graphics.drawable.Drawable
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.evvelio.supernova.dto.api.network.isValidURL
import kotlinx.coroutines.Dispatchers

/**
 * Returns null for strings isValidURL rejects, so callers must handle a missing request. The URL
 * is both the memory and disk cache key, and the placeholder also covers error and null data.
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
 * Builds the same request as the Int overload, but with a Drawable placeholder.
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
