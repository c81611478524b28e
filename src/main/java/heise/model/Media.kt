/*
 * Media item with an id, a type, an optional image and a caption, made Parcelable by hand. The
 * Creator reads the fields in exactly the order writeToParcel writes them, and CREATOR exposes it
 * to Android.
 */
package heise.model

import android.os.Parcel
import android.os.Parcelable

data class Media(
		val id: String,
		val type: Type,
		val image: Image?,
		val caption: String
) : Parcelable {
	enum class Type { YOUTUBE }

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(type.name)
		// A 0 or 1 int records whether image data follows, which the reader checks.
		if (image == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			image.writeToParcel(dest, flags)
		}
		dest.writeString(caption)
	}

	class Creator : Parcelable.Creator<Media> {
		override fun createFromParcel(parcel: Parcel) = Media(
				parcel.readString()!!,
				Media.Type.valueOf(parcel.readString()!!),
				if (parcel.readInt() == 0) {
					null
				} else {
					Image.CREATOR.createFromParcel(parcel)
				},
				parcel.readString()!!
		)

		override fun newArray(size: Int) = arrayOfNulls<Media>(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Media> = Creator()
	}
}
