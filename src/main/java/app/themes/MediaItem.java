/*
 * Describes a media entry by id, title, path and a selected flag, and lets it travel through a
 * Parcel. The private constructor reads the fields in the same order that writeToParcel writes
 * them.
 */
package app.themes;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaItem implements Parcelable {

    public static final Creator<MediaItem> CREATOR = new MediaItemCreator();
    public long id;
    public String title;
    public String path;
    public boolean selected;

    public MediaItem() {
    }

    public MediaItem(long id, String title, String path, boolean selected) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.selected = selected;
    }

    /**
     * Reads id, then title, then path, matching writeToParcel. The selected flag is not in the
     * parcel, so a rebuilt item has it false.
     */
    private MediaItem(Parcel parcel) {
        id = parcel.readLong();
        title = parcel.readString();
        path = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeString(path);
    }

    /**
     * Used through CREATOR to rebuild single items and item arrays from a Parcel.
     */
    static final class MediaItemCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel p) {
            return new MediaItem(p);
        }

        @Override
        public final Object[] newArray(int size) {
            return new MediaItem[size];
        }
    }
}
