/*
 * Holds an HttpApiRequest for a frequency query, plus local fields (game id, start epoch,
 * description, range, an all flag) that the UI needs alongside it. The local fields are transient,
 * so Java serialization skips them, and they travel between components only through the parcel
 * methods. Those methods write the superclass fields first and then the local fields in a fixed
 * order that the parcel constructor reads back. setGameId keeps the request code in step with the
 * game id, and copy builds a fresh request with a default token key.
 */
package com.gmail.linocrvnts.luckypick;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldatix.pcsolotto.httpapi.HttpApiRequest;
import com.peldatix.pcsolotto.model.Game;

class FrequencyFilter extends HttpApiRequest {

    /**
     * Lets Android rebuild a FrequencyFilter from a Parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<FrequencyFilter> CREATOR = new Parcelable.Creator<FrequencyFilter>() {
        @Override
        public FrequencyFilter createFromParcel(final Parcel source) {
            return new FrequencyFilter(source);
        }

        @Override
        public FrequencyFilter[] newArray(final int size) {
            return new FrequencyFilter[size];
        }
    };

    private transient long epochFrom;
    private transient String description;
    private transient int gameId;
    private transient int range;
    private transient boolean all;

    /**
     * Takes the token key from a default request, so every filter built here, including copies,
     * starts with that key.
     */
    FrequencyFilter() {
        setTokenKey(HttpApiRequest.createDefault().getTokenKey());
    }

    /**
     * Reads must follow writeToParcel exactly: superclass data, then gameId, epochFrom,
     * description, range and all; all is stored as 1 or 0.
     */
    FrequencyFilter(final Parcel source) {
        super(source);
        gameId = source.readInt();
        epochFrom = source.readLong();
        description = source.readString();
        range = source.readInt();
        all = source.readInt() == 1;
    }

    /**
     * The copy gets its token key from the constructor rather than from this object, and its
     * request code is rebuilt through setGameId.
     */
    public FrequencyFilter copy() {
        final FrequencyFilter obj = new FrequencyFilter();
        obj.setAppVersion(getAppVersion());
        obj.setFrequencyType(getFrequencyType());
        obj.setGameId(gameId);
        obj.setEpochFrom(epochFrom);
        obj.setDateFrom(getDateFrom());
        obj.setDateTo(getDateTo());
        obj.setDescription(description);
        obj.setRange(range);
        obj.setAll(all);
        return obj;
    }

    /**
     * Also sets the request code from Game.codeOf, so callers should change the game only through
     * this method.
     */
    void setGameId(final int gameId) {
        this.gameId = gameId;
        setCode(Game.codeOf(gameId));
    }

    void setEpochFrom(final long epochFrom) {
        this.epochFrom = epochFrom;
    }

    void setDescription(final String description) {
        this.description = description;
    }

    public void setAll(final boolean all) {
        this.all = all;
    }

    int getGameId() {
        return gameId;
    }

    public void setRange(final int range) {
        this.range = range;
    }

    long getEpochFrom() {
        return epochFrom;
    }

    String getDescription() {
        return description;
    }

    public int getRange() {
        return range;
    }

    public boolean isAll() {
        return all;
    }

    @Override
    public String toString() {
        return "FrequencyFilter{" +
                "gameId=" + gameId +
                ", epochFrom=" + epochFrom +
                ", description='" + description + '\'' +
                ", range=" + range +
                ", all=" + all +
                "} " + super.toString();
    }

    /**
     * Any field added here must be read in the same position in the parcel constructor and in
     * subclasses that read after it.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gameId);
        dest.writeLong(epochFrom);
        dest.writeString(description);
        dest.writeInt(range);
        dest.writeInt(all ? 1 : 0);
    }
}
