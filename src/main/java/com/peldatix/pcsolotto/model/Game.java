package com.peldatix.pcsolotto.model;

import com.gmail.linocrvnts.luckypick.R;

/**
 * The base of everything tied to one lotto game, named by its game code.
 */
public class Game {
    private String gameCode;

    /**
     * Maps a game's title string id to its game code, and throws IllegalArgumentException for any
     * other id.
     */
    public static String codeOf(int gameTitleId) {
        switch (gameTitleId) {
            case R.string.game_642:
                return "642";
            case R.string.game_645:
                return "645";
            case R.string.game_649:
                return "649";
            case R.string.game_655:
                return "655";
            case R.string.game_658:
                return "658";
            case R.string.game_3d:
                return "3D";
            case R.string.game_3d11:
                return "3D11";
            case R.string.game_3d16:
                return "3D16";
            case R.string.game_3d21:
                return "3D21";
            case R.string.game_4d:
                return "4D";
            case R.string.game_6d:
                return "6D";
            case R.string.game_ez2:
                return "EZ2";
            case R.string.game_ez211:
                return "EZ211";
            case R.string.game_ez216:
                return "EZ216";
            case R.string.game_ez221:
                return "EZ221";
            default:
                throw new IllegalArgumentException();
        }
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
