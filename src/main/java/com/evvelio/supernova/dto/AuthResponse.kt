/*
 * Represents an authentication result as loading, success with data, or failure with an exception;
 * each state writes a log entry when it is created.
 */
package com.evvelio.supernova.dto

import android.os.Parcelable
import android.util.Log
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Covariant T lets Failure and Loading, typed Nothing, be used as any AuthResponse<T>.
 */
sealed class AuthResponse<out T> : Parcelable {
    @Parcelize
    data class Success<out T>(val data: @RawValue T) : AuthResponse<T>() {
        init { Log.d("AuthSuccess", data.toString()) }
    }
    @Parcelize
    data class Failure(val exception: Exception) : AuthResponse<Nothing>() {
        init {
            Log.e("AuthFaliure", exception.message ?: "Unknown Exception", exception)
            exception.printStackTrace()
        }
    }
    @Parcelize
    object Loading : AuthResponse<Nothing>() {
        init { Log.d("AuthLoading", "...") }
    }
}
