/*
 * Parcelable holder for a label, an index and a size, so the three values survive being written to
 * and rebuilt from a Parcel.
 */
package app.bottomnav.state;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedState implements Parcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back.
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public String label;
    public int index;
    public int size;

    /**
     * Reads must follow writeToParcel's order exactly: label string, then index, then size; any
     * reorder would shift every later value.
     */
    public SavedState(Parcel in) {
        this.label = in.readString();
        this.index = in.readInt();
        this.size = in.readInt();
    }

    /**
     * Leaves label null and both ints zero until the caller fills them.
     */
    public SavedState() {
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.index);
        dest.writeInt(this.size);
    }
}
