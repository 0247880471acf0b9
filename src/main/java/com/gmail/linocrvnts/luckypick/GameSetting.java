/*
 * Describes how numbers are generated for each game: pick count, bonus ball count, largest number
 * and whether numbers may repeat. forGame is the only way to build a setting from a game id; it
 * fills these values from a fixed table and rejects unknown ids. The Parcelable methods carry the
 * same five values in a fixed order, so a setting can be passed between components and changed
 * afterwards through the setters.
 */
package com.gmail.linocrvnts.luckypick;

import android.os.Parcel;
import android.os.Parcelable;

class GameSetting implements Parcelable {

    public static final Parcelable.Creator<GameSetting> CREATOR = new Parcelable.Creator<GameSetting>() {
        @Override
        public GameSetting createFromParcel(final Parcel source) {
            return new GameSetting(source);
        }

        @Override
        public GameSetting[] newArray(final int size) {
            return new GameSetting[size];
        }
    };

    /**
     * Resource string id of the game, kept so a parceled setting still knows which game it
     * describes.
     */
    private int gameId;
    private int pickCount;
    private int bonusBall;
    private int maxNumber;
    private boolean unique;

    /**
     * Private, so a new setting comes only from forGame or from a parcel.
     */
    private GameSetting(final int gameId) {
        this.gameId = gameId;
    }

    /**
     * Reads the five values in the order writeToParcel writes them; unique is true only for a
     * stored 1.
     */
    private GameSetting(final Parcel source) {
        gameId = source.readInt();
        pickCount = source.readInt();
        bonusBall = source.readInt();
        maxNumber = source.readInt();
        unique = source.readInt() == 1;
    }

    /**
     * Several ids share one setting, for example the four 3D variants all get 3 picks, max 9, no
     * bonus ball, repeats allowed. An id not listed throws IllegalArgumentException.
     */
    static GameSetting forGame(final int gameId) {
        final GameSetting setting = new GameSetting(gameId);
        switch (gameId) {
            case R.string.game_3d:
            case R.string.game_3d11:
            case R.string.game_3d16:
            case R.string.game_3d21:
                setting.pickCount = 3;
                setting.bonusBall = 0;
                setting.maxNumber = 9;
                setting.unique = false;
                break;
            case R.string.game_4d:
                setting.pickCount = 4;
                setting.bonusBall = 0;
                setting.maxNumber = 9;
                setting.unique = false;
                break;
            // The five draw games differ only in max number (42, 45, 49, 55, 58); each takes 6
            // unique picks and 1 bonus ball.
            case R.string.game_642:
                setting.pickCount = 6;
                setting.bonusBall = 1;
                setting.maxNumber = 42;
                setting.unique = true;
                break;
            case R.string.game_645:
                setting.pickCount = 6;
                setting.bonusBall = 1;
                setting.maxNumber = 45;
                setting.unique = true;
                break;
            case R.string.game_649:
                setting.pickCount = 6;
                setting.bonusBall = 1;
                setting.maxNumber = 49;
                setting.unique = true;
                break;
            case R.string.game_655:
                setting.pickCount = 6;
                setting.bonusBall = 1;
                setting.maxNumber = 55;
                setting.unique = true;
                break;
            case R.string.game_658:
                setting.pickCount = 6;
                setting.bonusBall = 1;
                setting.maxNumber = 58;
                setting.unique = true;
                break;
            // Same as the 4D row except for the count: 6 picks up to 9, repeats allowed, no bonus
            // ball.
            case R.string.game_6d:
                setting.pickCount = 6;
                setting.bonusBall = 0;
                setting.maxNumber = 9;
                setting.unique = false;
                break;
            // The ez2 variants take 2 picks up to 31 with repeats allowed and 1 bonus ball, the
            // only game here that allows repeats and has a bonus ball.
            case R.string.game_ez2:
            case R.string.game_ez211:
            case R.string.game_ez216:
            case R.string.game_ez221:
                setting.pickCount = 2;
                setting.bonusBall = 1;
                setting.maxNumber = 31;
                setting.unique = false;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return setting;
    }

    public int getGameId() {
        return gameId;
    }

    public void setPickCount(final int pickCount) {
        this.pickCount = pickCount;
    }

    void setUnique(final boolean unique) {
        this.unique = unique;
    }

    public int getPickCount() {
        return pickCount;
    }

    void setBonusBall(final int bonusBall) {
        this.bonusBall = bonusBall;
    }

    int getBonusBall() {
        return bonusBall;
    }

    void setMaxNumber(final int maxNumber) {
        this.maxNumber = maxNumber;
    }

    int getMaxNumber() {
        return maxNumber;
    }

    /**
     * Returns 0 because the parcel holds only primitive values and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    boolean isUnique() {
        return unique;
    }

    /**
     * Write order must match the parcel constructor: gameId, pickCount, bonusBall, maxNumber,
     * unique.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(gameId);
        dest.writeInt(pickCount);
        dest.writeInt(bonusBall);
        dest.writeInt(maxNumber);
        dest.writeInt(unique ? 1 : 0);
    }
}
