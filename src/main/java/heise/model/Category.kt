/*
 * A category with a title, id and url that Android can pass between components as a Parcelable.
 * writeToParcel writes the three strings, and the CREATOR rebuilds a Category from a Parcel
 * through the private constructor.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable

data class Category(
    val title: String,
    val id: String,
    val url: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them (title, id, url). Each !!
     * throws if a read returns null.
     */
    private constructor(parcel: Parcel) :
            this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(id)
        dest.writeString(url)
    }
}
