package com.gmail.linocrvnts.luckypick.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldatix.pcsolotto.model.Result;
import com.peldatix.pcsolotto.model.Ticket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core class that models a PCSO Draw result.
 * <p>
 * A draw corresponds to a single line item in the result list. This class
 * also provides functionality for saving/loading its data as well as matching
 * tickets to draws.
 *
 * @see com.peldatix.pcsolotto.model.Result
 * @see com.peldatix.pcsolotto.model.Ticket
 */
public class DrawResult extends Result {

    /** The data fields for every Draw. Used by {@link #save(Context)}. */
    private static final String[] DRAW_FIELDS = {
            "code",
            "combo",
            "date",
            "date_int",
            "jackpot",
            "winners",
            "first_item"
    };

    private DrawResult() {
    }

    /**
     * Constructor.
     * <p>
     * Duplicates everything from the {@code Result} object. The difference is
     * just that it is now able to store data within its contents.
     *
     * @param context   The current context.
     * @param result    The result object where the values will be based upon.
     */
    public DrawResult(Context context, Result result) {
        setGameCode(result.getGameCode());
        setDesc(result.getDesc());
        setDate(result.getDate());
        setDateAsInt(result.getDateAsInt());
        setCombo(result.getCombo());
        setJackpot(result.getJackpot());
        setWinners(result.getWinners());
        setFirstItem(result.isFirstItem());
        setMatchArray(result.getMatchArray());
        replaceTickets(result.getTickets());

        save(context);
    }

    /**
     * Loads a DrawResult with the specified drawCode.
     *
     * @param context   The current context.
     * @param drawCode  The code of the draw.
     * @param tickets   The list of tickets being checked.
     * @return A DrawResult with the specified code; null if not present.
     */
    private static DrawResult loadResult(Context context, String drawCode,
                                         ArrayList<Ticket> tickets) {

        final String prefName = "com.example.luckypick.DRAW_RESULT";
        SharedPreferences sp =
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        DrawResult result = null;

        try {
            JSONObject root = new JSONObject(sp.getString(drawCode, ""));
            result = new DrawResult();
            result.setGameCode(root.getString(DRAW_FIELDS[0]));
            result.setComboArray(root.getString(DRAW_FIELDS[1]).split(","));
            result.setDate(root.getString(DRAW_FIELDS[2]));
            result.setDateAsInt(root.getInt(DRAW_FIELDS[3]));
            result.setJackpot(root.getString(DRAW_FIELDS[4]));
            result.setWinners(root.getString(DRAW_FIELDS[5]));
            result.setFirstItem(
                    root.optBoolean(DRAW_FIELDS[6],false));
            result.replaceTickets(tickets);
        } catch (JSONException e) {
            // No valid data has been saved.
            result = null;
        }

        return result;
    }

    /**
     * Returns a list of all the possible DrawResult objects.
     * <p>
     * The list has the following order:
     * 658, 655, 649, 645, 642
     *
     * @param context   The current context.
     * @param tickets   The list of tickets to check.
     * @return An {@code ArrayList} with all the DrawResult objects.
     */
    public static ArrayList<DrawResult> loadAll(Context context,
                                                ArrayList<Ticket> tickets) {

        ArrayList<DrawResult> list = new ArrayList<>();

        addIfPresent(list, loadResult(context, "658", tickets));
        addIfPresent(list, loadResult(context, "655", tickets));
        addIfPresent(list, loadResult(context, "649", tickets));
        addIfPresent(list, loadResult(context, "645", tickets));
        addIfPresent(list, loadResult(context, "642", tickets));

        return list;
    }

    /**
     * Adds the DrawResult to the ArrayList if not empty.
     *
     * @param list      The ArrayList.
     * @param result    The DrawResult.
     */
    private static void addIfPresent(ArrayList<DrawResult> list,
                                     DrawResult result) {
        if (result != null) {
            list.add(result);
        }
    }

    /**
     * Converts the combo values into a single {@code String}.
     *
     * @return  The combo values separated by commas.
     */
    private String comboToString() {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < getComboArray().length; i++) {
            if (i > 0) {
                buf.append(",");
            }
            buf.append(getComboArray()[i]);
        }

        return buf.toString();
    }

    /**
     * Saves the data of the DrawResult for future use.
     *
     * @param context   The current {@code Context}.
     */
    public void save(Context context) {
        JSONObject root = new JSONObject();
        try {
            root.put(DRAW_FIELDS[0], getGameCode());
            root.put(DRAW_FIELDS[1], comboToString());
            root.put(DRAW_FIELDS[2], getDate());
            root.put(DRAW_FIELDS[3], getDateAsInt());
            root.put(DRAW_FIELDS[4], getJackpot());
            root.put(DRAW_FIELDS[5], getWinners());
            root.put(DRAW_FIELDS[6], isFirstItem());
        } catch (JSONException ignored) {
            // Fields that fail to be written are skipped.
        }

        final String prefName = "com.example.luckypick.DRAW_RESULT";
        SharedPreferences sp =
                context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getGameCode(), root.toString());
        editor.apply();
    }
}
