/*
 * Holds one coin reward band (start, end, coin count and an enabled flag) that can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order (rangeEnd, rangeStart, coinCount, enabled), or values shift into the wrong
 * fields.
 */
package app.assessment;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/*Responsible for the getting coins of range etc management classes*/
public class CoinRange implements Parcelable {
    public int rangeEnd;
    public int rangeStart;
    public int coinCount;
    public boolean enabled;

    public CoinRange() {

    }

    public CoinRange(Parcel in) {
        rangeEnd = in.readInt();
        rangeStart = in.readInt();
        coinCount = in.readInt();
        enabled = in.readByte() != 0;

    }

    public static final Creator<CoinRange> CREATOR = new Creator<CoinRange>() {
        @Override
        public CoinRange createFromParcel(Parcel in) {
            return new CoinRange(in);
        }

        @Override
        public CoinRange[] newArray(int size) {
            return new CoinRange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(rangeEnd);
        dest.writeInt(rangeStart);
        dest.writeInt(coinCount);
        // The boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
