/*
 * Stores one Wi-Fi network as a Room row keyed by its BSSID and lets it travel in a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the five fields in the same order, so a
 * new field has to be added to both.
 */
package com.evvelio.supernova.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evvelio.supernova.dao.WIFI_TABLE

@Entity(tableName = WIFI_TABLE)
data class WiFiConnectionInfo(
    @PrimaryKey var bssid: String = "",
    var ssid: String = "",
    var security: String = "",
    var active: Boolean = false,
    var capabilities: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bssid)
        dest.writeString(ssid)
        dest.writeString(security)
        // The flag is written as an int, 1 for true and 0 for false, and createFromParcel reads
        // any nonzero int back as true.
        dest.writeInt(if(active) 1 else 0)
        dest.writeString(capabilities)
    }

    companion object CREATOR : Parcelable.Creator<WiFiConnectionInfo> {
        override fun createFromParcel(parcel: Parcel): WiFiConnectionInfo {
            // Each !! throws if a string slot reads back null.
            return WiFiConnectionInfo(
                bssid = parcel.readString()!!,
                ssid = parcel.readString()!!,
                security = parcel.readString()!!,
                active = parcel.readInt() != 0,
                capabilities = parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<WiFiConnectionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
