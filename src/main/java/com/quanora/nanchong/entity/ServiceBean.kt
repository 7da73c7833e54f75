/*
 * Models a named group of entries that Gson reads from the Name and Data keys. Only the nested
 * DataBean is Parcelable, so single entries can go through a Parcel but the outer group cannot.
 */
package com.quanora.nanchong.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServiceBean(
    @SerializedName("Name") val name: String,
    @SerializedName("Data") val data: List<DataBean>
) {
    data class DataBean(
        @SerializedName("Name") val name: String,
        @SerializedName("Url") val url: String
    ) : Parcelable {
        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes name first and then url, and createFromParcel depends on that order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                // Reads must follow writeToParcel's order, name then url; a null string makes !!
                // throw.
                return DataBean(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }

    }


}
