/*
 * Stores a user's profile as a Room row keyed by email, and can be passed as a Parcelable with a
 * bitmap avatar.
 */
package com.evvelio.supernova.dto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import com.evvelio.supernova.R
import com.evvelio.supernova.mainActivityContextProvider
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.USER_TABLE
import kotlinx.parcelize.Parcelize

/**
 * When no avatar is given, the default decodes a drawable through the first context from
 * mainActivityContextProvider, so that provider must yield a context.
 */
@Parcelize
@Entity(tableName = USER_TABLE)
data class UserAccount(
    @PrimaryKey val email: String = "",
    val name: String = "",
    val phone: String = "",
    val activationCode: String = "",
    val avatar: Bitmap =
        BitmapFactory.decodeResource(
            mainActivityContextProvider().first().resources,
            R.drawable.avatar_male
        ),
    val loggedin: Boolean = true
) : Parcelable
