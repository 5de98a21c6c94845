/*
 * Carries share content (a title, pictures, body text and a link), built from JSON through
 * BaseModel and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the four strings in the same order, Title, Pictures, Content, Href. A
 * new field has to be added at the same position in both, or the values are read into the wrong
 * fields.
 */
package com.valsadex.supplier.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShareModel extends BaseModel implements Parcelable {

    public ShareModel(JSONObject json) {
        super(json);
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPictures() {
        return Pictures;
    }

    public void setPictures(String pictures) {
        Pictures = pictures;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String href) {
        Href = href;
    }

    private String Title;
    private String Pictures;
    private String Content;
    private String Href;

    /**
     * Does not call the JSON constructor, so Java runs BaseModel's no-argument constructor first,
     * and only these four fields are restored.
     */
    protected ShareModel(Parcel in) {
        this.Title = in.readString();
        this.Pictures = in.readString();
        this.Content = in.readString();
        this.Href = in.readString();
    }

    public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(Pictures);
        dest.writeString(Content);
        dest.writeString(Href);
    }

}
