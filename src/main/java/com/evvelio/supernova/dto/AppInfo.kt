/*
 * Defines the Room row for an installed app and makes it Parcelable by writing fields in a fixed
 * order that the creator reads back in the same order, nesting each permission's own parcel form.
 * A rating from 0 to 5 is derived from permission counts and install source.
 */
package com.evvelio.supernova.dto

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.drawable.toBitmap
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.APP_TABLE
import com.evvelio.supernova.ui.screens.components.risks
import kotlin.math.log
import kotlin.math.min

@Entity(tableName = APP_TABLE)
data class AppInfo(
    val name: String = "",
    @PrimaryKey val pkg: String = "",
    val icon: Bitmap = ColorDrawable(0).toBitmap(),
    val version: String = "",
    val versionCode: Long = 0,
    val permissions: List<AppPermission> = emptyList(),
    val installSource: InstallSource = InstallSource.USER
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(pkg)
        dest.writeParcelable(icon,flags)
        dest.writeString(version)
        dest.writeLong(versionCode)
        // The count goes first so the reader knows how many nested permission records follow.
        dest.writeInt(permissions.size)
        permissions.forEach { perm ->
            perm.writeToParcel(dest,flags)
        }
        dest.writeString(installSource.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppInfo> {
            override fun createFromParcel(parcel: Parcel): AppInfo {
                return AppInfo(
                    name = parcel.readString()!!,
                    pkg = parcel.readString()!!,
                    icon = parcel.readParcelable<Bitmap>(AppInfo::class.java.classLoader)!!,
                    version = parcel.readString()!!,
                    versionCode = parcel.readLong(),
                    permissions = (0..<parcel.readInt()).toList().map { AppPermission.CREATOR.createFromParcel(parcel) },
                    installSource = InstallSource.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<AppInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Each permission part scores 5 minus log10(count+1), so 9 permissions give 4 and none risky give
 * 5; with GOOGLE's 4 that is 0.4+1.6+2.5 = 4.5.
 */
fun AppInfo.deriveRating() = with(permissions.size.toDouble()) {
    val scoreGeneralPerms = 5.0 - min(5.0,log(this+1.0,10.0))
    with(permissions.filter { it.permission in risks }.size.toDouble()) {
        val scoreRiskyPerms = 5.0 - min(5.0,log(this+1.0,10.0))
        val scoreSigned = when(installSource) {
            InstallSource.GOOGLE -> 4.0
            InstallSource.SYSTEM -> 5.0
            else -> 0.0
        }

        (scoreSigned * 0.1) + (scoreGeneralPerms * 0.4) + (scoreRiskyPerms * 0.5)
    }
}

/**
 * Renamed on the JVM because the extension above compiles to the same static signature.
 */
@JvmName("deriveRatingOf")
fun deriveRating(app: AppInfo) = app.deriveRating()

/**
 * Recomputed on every read rather than stored.
 */
val AppInfo.rating get() = deriveRating()
