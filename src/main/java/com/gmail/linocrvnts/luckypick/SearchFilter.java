/*
 * Holds an HttpApiRequest for a results search, plus a local game id and an all flag kept beside
 * it. Both local fields are transient and travel only through the parcel methods, after the
 * superclass data. setGameId keeps the request code in step with the game id, while copy moves the
 * code across directly.
 */
package com.gmail.linocrvnts.luckypick;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldatix.pcsolotto.httpapi.HttpApiRequest;
import com.peldatix.pcsolotto.model.Game;

class SearchFilter extends HttpApiRequest {

    public static final Parcelable.Creator<SearchFilter> CREATOR = new Parcelable.Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(final Parcel source) {
            return new SearchFilter(source);
        }

        @Override
        public SearchFilter[] newArray(final int size) {
            return new SearchFilter[size];
        }
    };

    private transient int gameId;
    private transient boolean all;

    /**
     * Every new filter, including copies, gets its token key from a default request.
     */
    SearchFilter() {
        setTokenKey(HttpApiRequest.createDefault().getTokenKey());
    }

    /**
     * all reads as true for any positive value; writeToParcel only writes 1 or 0.
     */
    private SearchFilter(final Parcel source) {
        super(source);
        gameId = source.readInt();
        all = source.readInt() > 0;
    }

    /**
     * Copies the code as it stands and sets gameId directly, so no Game.codeOf lookup runs here.
     */
    SearchFilter copy() {
        final SearchFilter other = new SearchFilter();
        other.setAppVersion(getAppVersion());
        other.setCode(getCode());
        other.setDateFrom(getDateFrom());
        other.setDateTo(getDateTo());
        other.setOffset(getOffset());
        other.setTickets(getTickets());
        other.setLastDate(getLastDate());
        other.gameId = gameId;
        other.all = all;
        return other;
    }

    /**
     * Change the game through this method so the request code follows it.
     */
    void setGameId(final int gameId) {
        this.gameId = gameId;
        setCode(Game.codeOf(gameId));
    }

    void setAll(final boolean all) {
        this.all = all;
    }

    int getGameId() {
        return gameId;
    }

    boolean isAll() {
        return all;
    }

    /**
     * Local fields follow the superclass data in the order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(gameId);
        dest.writeInt(all ? 1 : 0);
    }
}
