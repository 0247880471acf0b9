/*
 * Builds the day's lottery picks for the games that WeekdayGames assigns to the current weekday.
 * Each pick's numbers are generated at most once per calendar day per game. They are cached in the
 * app's private shared preferences, so every call on the same day returns the same combination.
 * getDailyPicks chooses the game ids, and the constructor either restores the cached combination
 * or generates a new one from GameSetting.forGame and NumberGenerator. joinCombo writes the
 * comma-separated form that the restore path splits again.
 */
package com.gmail.linocrvnts.luckypick;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.gmail.linocrvnts.luckypick.util.NumberGenerator;
import com.peldatix.pcsolotto.model.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class DailyPick extends Result implements Parcelable {

    /**
     * Formats a timestamp as an eight-digit stamp of year, month and day, so any change of
     * calendar day gives a different string and triggers regeneration.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Only these five ids are accepted; any other id throws before preferences are read, so every
     * id in the WeekdayGames arrays must be one of them or getDailyPicks fails.
     */
    private DailyPick(final Context context, final int gameId) {
        switch (gameId) {
            case R.string.game_642:
                setGame("642");
                break;
            case R.string.game_645:
                setGame("645");
                break;
            case R.string.game_649:
                setGame("649");
                break;
            case R.string.game_655:
                setGame("655");
                break;
            case R.string.game_658:
                setGame("658");
                break;
            default:
                throw new IllegalArgumentException();
        }
        final String today = dateFormat.format(System.currentTimeMillis());
        // Keys are per game, for example "645_date" and "645_combo", so games cache independently
        // in one preferences file.
        final String todayKey = getGame() + "_date";
        final String comboKey = getGame() + "_combo";
        final SharedPreferences prefs = context.getSharedPreferences("com.example.luckypick.DAILY_PICK", Context.MODE_PRIVATE);
        // The combination is generated once a day and reused until the date changes
        if (today.equals(prefs.getString(todayKey, ""))) {
            // Restores the numbers by splitting on commas, the inverse of joinCombo.
            setNumbers(prefs.getString(comboKey, "").split(","));
        } else {
            // Arguments go to the generator in the order bonus ball, max number, pick count,
            // unique; for game_645 that is 1, 45, 6, true.
            final GameSetting setting = GameSetting.forGame(gameId);
            setNumbers(NumberGenerator.generate(setting.getBonusBall(), setting.getMaxNumber(), setting.getPickCount(), setting.isUnique()));
            // Both keys are written in one editor, so date and combo are committed together; apply
            // updates the in-memory preferences at once and writes to disk in the background.
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(todayKey, today);
            editor.putString(comboKey, joinCombo());
            editor.apply();
        }
        // Marked generated on both paths, whether the combination is cached or new.
        setGenerated(true);
    }

    /**
     * The weekday comes from Calendar.getInstance in the device's default time zone. All seven
     * days are handled, so the list is empty only if the chosen WeekdayGames array is null or
     * empty.
     */
    static List<DailyPick> getDailyPicks(final Context context) {
        final List<DailyPick> list = new ArrayList<>();
        int[] gameIds = null;
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                gameIds = WeekdayGames.SUNDAY;
                break;
            case Calendar.MONDAY:
                gameIds = WeekdayGames.MONDAY;
                break;
            case Calendar.TUESDAY:
                gameIds = WeekdayGames.TUESDAY;
                break;
            case Calendar.WEDNESDAY:
                gameIds = WeekdayGames.WEDNESDAY;
                break;
            case Calendar.THURSDAY:
                gameIds = WeekdayGames.THURSDAY;
                break;
            case Calendar.FRIDAY:
                gameIds = WeekdayGames.FRIDAY;
                break;
            case Calendar.SATURDAY:
                gameIds = WeekdayGames.SATURDAY;
                break;
        }
        if (gameIds != null) {
            for (final int gameId : gameIds) {
                list.add(new DailyPick(context, gameId));
            }
        }
        return list;
    }

    /**
     * Example: numbers "3", "17", "42" become "3,17,42"; an empty array gives an empty string.
     */
    private String joinCombo() {
        final String[] numbers = getNumbers();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(numbers[i]);
        }
        return builder.toString();
    }
}
