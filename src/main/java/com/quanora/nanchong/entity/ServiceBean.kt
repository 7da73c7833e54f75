package com.quanora.nanchong.entity

import android.os.Parcel
import android.os.Parcelable

data class ServiceBean(
    val Name: String,
    val Data: List<DataBean>
) {
    data class DataBean(
        val Name: String,
        val Url: String
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(Name)
            out.writeString(Url)
        }

        /**
         * Android finds the creator through this companion's CREATOR name.
         */
        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean {
                // Reads must follow writeToParcel's order, Name then Url; a null string makes !!
                // throw.
                return DataBean(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DataBean?> {
                return arrayOfNulls(size)
            }
        }

    }


}
