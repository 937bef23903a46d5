/*
 * Carries one entry of the more-apps list and lets it travel through a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order: rating, title, packageName,
 * iconUrl.
 */
package app.moreapps;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreApp implements Parcelable {

   public MoreApp() {}

   public String packageName;

    public String title;

    public float rating;

    public String iconUrl;

    /**
     * Reads must mirror writeToParcel exactly; swapping two string reads would quietly put one
     * field's value into another.
     */
    public MoreApp(Parcel in) {
        rating = in.readFloat();
        title = in.readString();
        packageName = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(rating);
        parcel.writeString(title);
        parcel.writeString(packageName);
        parcel.writeString(iconUrl);
    }

    /**
     * Parcelable expects this public static CREATOR; createFromParcel delegates to the Parcel
     * constructor above.
     */
    public static final Parcelable.Creator<MoreApp> CREATOR = new Parcelable.Creator() {

        public MoreApp createFromParcel(Parcel in) {
            return new MoreApp(in);
        }

        public MoreApp[] newArray(int size) {
            return new MoreApp[size];
        }
    };
}
