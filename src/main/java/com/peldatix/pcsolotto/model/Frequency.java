/*
 * One row of a frequency list: a header row carries a title resource id and a range, while an item
 * row carries a number and its count. The title id also sets the inherited game code through
 * Game.codeOf, and the object crosses components as a Parcelable whose read and write order must
 * stay in step.
 */
package com.peldatix.pcsolotto.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Frequency extends Game implements Parcelable {
    // Use for header:
    private boolean header;
    private int titleId;
    private String range;

    // Use for item:
    private String number;
    private int count;

    public Frequency() {
    }

    /**
     * number and count are private and have no setters, so this parcel constructor is the only
     * place they get values.
     */
    private Frequency(Parcel in) {
        setGameCode(in.readString());
        // The header flag travels as an int, 1 for true and 0 for false, matching writeToParcel.
        header = in.readInt() == 1;
        titleId = in.readInt();
        range = in.readString();
        number = in.readString();
        count = in.readInt();
    }

    public Frequency(boolean isHeader, int titleId, String range) {
        header = isHeader;
        this.titleId = titleId;
        this.range = range;
        setGameCode(Game.codeOf(titleId));
    }

    public boolean isHeader() {
        return this.header;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getRange() {
        return range;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "Frequency{" +
                "header=" + header +
                ", titleId=" + titleId +
                ", range='" + range + '\'' +
                ", number='" + number + '\'' +
                ", count=" + count +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGameCode());
        dest.writeInt(header ? 1 : 0);
        dest.writeInt(titleId);
        dest.writeString(range);
        dest.writeString(number);
        dest.writeInt(count);
    }

    public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {
        @Override
        public Frequency createFromParcel(Parcel in) {
            return new Frequency(in);
        }

        @Override
        public Frequency[] newArray(int size) {
            return new Frequency[size];
        }
    };
}
