/*
 * Holds an attachment's title, description, url, file name and thumbnail as observable data and
 * carries it through a Parcel. writeToParcel packs the four strings into one array and then writes
 * the thumbnail, and the private Parcel constructor reads them back in that same order.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

public class Attachment extends BaseObservable implements Parcelable {
    public String title;
    public String description;
    public String url;
    public String fileName;
    public Bitmap thumbnail;

	public static final Parcelable.Creator CREATOR = new
            Parcelable.Creator() {
                public Attachment createFromParcel(Parcel in) {
                    return new Attachment(in);
                }

                public Attachment[] newArray(int size) {
                    return new Attachment[size];
                }
            };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.title,
                this.description,
                this.url,
                this.fileName});
        dest.writeValue(thumbnail);
    }

    public Attachment() { }

	private Attachment(Parcel in) {
        // The array length of four matches the array written by writeToParcel, and indexes 0 to 3
        // map to title, description, url and fileName.
        String[]data = new String[4];
        in.readStringArray(data);
        this.title = data[0];
        this.description = data[1];
        this.url = data[2];
        this.fileName = data[3];
        thumbnail = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
    }
}
