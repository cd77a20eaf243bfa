/*
 * Holds one permission's name, label and description and parcels them as three strings, with the
 * creator reading them back in the same order it writes them.
 */
package com.evvelio.supernova.dto

import android.os.Parcel
import android.os.Parcelable

data class AppPermission(
    val permission: String = "",
    val label: String = "",
    val description: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(permission)
        dest.writeString(label)
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppPermission> {
            // Each read asserts non-null, which holds for parcels from writeToParcel since all
            // three fields are non-null strings.
            override fun createFromParcel(parcel: Parcel): AppPermission {
                return AppPermission(
                    permission = parcel.readString()!!,
                    label =  parcel.readString()!!,
                    description = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AppPermission?> {
                return arrayOfNulls(size)
            }
        }
    }
}
