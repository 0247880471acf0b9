/*
 * A played combination for one game with a validity window of dates, kept both as "yyyy-MM-dd"
 * strings and as integer dates, plus a type that selects positional or any-order matching.
 * applyResult checks the ticket against one draw result and fills matchArray, mirroring the rules
 * in Result.matchTickets but from the ticket's side. normalizeCombo sorts any-order combinations,
 * and wrapCombo and splitCombo convert an array to and from a braced, comma-separated string. The
 * class is Parcelable and writes its transient fields too.
 */
package com.peldatix.pcsolotto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gmail.linocrvnts.luckypick.R;
import com.peldatix.pcsolotto.util.DateUtil;
import com.peldatix.pcsolotto.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class Ticket extends Game implements Parcelable {
    public static final String TAG = Ticket.class.getSimpleName();
    public static final int[] TYPE_LABEL_IDS = new int[]{
            R.string.type_straight,
            R.string.type_rambolito,
    };
    /**
     * Shared by setDateFromInt and setDateToInt to keep the string dates in step with the integer
     * dates.
     */
    private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private String dateFrom;
    private String dateTo;
    private String combo;
    private int type;

    // Transient variables:
    private transient int rowid;
    /**
     * Marked transient, so serializers that honor the modifier skip these, yet writeToParcel still
     * writes each of them.
     */
    private transient String desc;
    private transient int dateFromInt;
    private transient int dateToInt;
    private transient String[] comboArray;
    private transient boolean[] matchArray; // An array to indicate which number matched

    public Ticket() {
    }

    protected Ticket(Parcel in) {
        setGameCode(in.readString());
        dateFrom = in.readString();
        dateTo = in.readString();
        combo = in.readString();
        type = in.readInt();
        rowid = in.readInt();
        desc = in.readString();
        dateFromInt = in.readInt();
        dateToInt = in.readInt();
        comboArray = in.createStringArray();
        matchArray = in.createBooleanArray();
    }

    /**
     * Wraps each element in braces and joins with commas, so ["1","2"] becomes "{1},{2}"; a null
     * array gives an empty string.
     */
    public static String wrapCombo(String[] comboArray) {
        StringBuilder builder = new StringBuilder();
        if (comboArray != null) {
            for (int i = 0; i < comboArray.length; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append("{").append(comboArray[i]).append("}");
            }
        }
        return builder.toString();
    }

    /**
     * Reverses wrapCombo by dropping every brace and splitting on commas; an empty string yields a
     * one-element array holding an empty string.
     */
    public static String[] splitCombo(String rowCombo) {
        return rowCombo
                .replaceAll("\\{", "")
                .replaceAll("\\}", "")
                .split(",");
    }

    /**
     * Copies the arrays so that changing the copy's combo or match flags leaves this ticket
     * untouched; the strings are immutable and shared.
     */
    public Ticket copy() {
        Ticket copy = new Ticket();
        copy.setGameCode(getGameCode());
        copy.dateFrom = dateFrom;
        copy.dateTo = dateTo;
        copy.combo = combo;
        copy.type = type;
        copy.rowid = rowid;
        copy.desc = desc;
        copy.dateFromInt = dateFromInt;
        copy.dateToInt = dateToInt;
        if (comboArray != null) {
            copy.comboArray = Arrays.copyOf(comboArray, comboArray.length);
        }
        if (matchArray != null) {
            copy.matchArray = Arrays.copyOf(matchArray, matchArray.length);
        }
        return copy;
    }

    /**
     * matchArray is always recreated at the result's combo length, so a ticket for another game,
     * outside its date window, or of a type other than 0 or 1 ends up all false. Like
     * Result.matchTickets, this assumes the ticket combo is at least as long as the result's.
     */
    public void applyResult(Result result) {
        String[] resultComboArray = result.getComboArray();
        String resultGameCode = result.getGameCode();
        int resultDate = result.getDateAsInt();
        int resultComboSize = resultComboArray.length;

        matchArray = new boolean[resultComboSize];

        // Game code and time frame validations:
        if (resultGameCode.equals(getGameCode())
                && resultDate >= getDateFromInt()
                && resultDate <= getDateToInt()
        ) {
            // Type 1 marks a run of equal positions: from the front unless the game is 4D, from
            // the back for 4D and 6D, stopping at the first miss in each direction.
            if (type == 1) {
                if (!resultGameCode.equals("4D")) {
                    for (int i = 0; i < resultComboSize; i++) {
                        boolean cell = StringUtil.equal(resultComboArray[i], comboArray[i]);
                        if (cell) {
                            matchArray[i] = true;
                        } else {
                            break;
                        }
                    }
                }

                if (resultGameCode.equals("4D") || resultGameCode.equals("6D")) {
                    for (int i = resultComboSize - 1; i >= 0; i--) {
                        // Match from the last number backwards:
                        boolean cell = StringUtil.equal(resultComboArray[i], comboArray[i]);
                        if (cell) {
                            matchArray[i] = true;
                        } else {
                            break;
                        }
                    }
                }
            } else if (type == 0) {
                // Rambolito comparison:
                HashMap<String, Integer> ticketMap = new HashMap<>();
                // Store combo in a temporary storage:
                for (String number : resultComboArray) {
                    // The roles are swapped compared with Result: here the result's numbers are
                    // counted and the ticket's positions look them up.
                    Integer valueInteger = ticketMap.get(number);
                    if (valueInteger == null) {
                        valueInteger = 0;
                    }
                    ticketMap.put(number, valueInteger + 1);
                }

                for (int i = 0; i < resultComboSize; i++) {
                    for (String number : resultComboArray) {
                        // Find match in a temporary storage:
                        Integer valueInteger = ticketMap.get(number);
                        if (valueInteger == null || valueInteger <= 0) {
                            continue;
                        }

                        // The flag is overwritten on each comparison, and break leaves it true on
                        // a hit; if no number is left to match, it stays false. Ticket 3-7-7
                        // against result 7-3-9 gives true, true, false, since the single 7 is used
                        // up at position 1.
                        matchArray[i] = StringUtil.equal(comboArray[i], number);
                        if (matchArray[i]) {
                            // Reduce the duplicate number in a temporary storage:
                            ticketMap.put(number, valueInteger - 1);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same joining rule as Result.setComboArray: "-" separators and two-digit zero padding, except
     * for games starting with 3D, 4D or 6D.
     */
    public void setComboArray(String[] array) {
        StringBuilder builder = new StringBuilder();
        String gameCode = getGameCode();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    builder.append('-');
                }

                if (gameCode.startsWith("3D") || gameCode.startsWith("4D") || gameCode.startsWith("6D")) {
                    builder.append(array[i]);
                } else {
                    builder.append(StringUtil.padLeft(array[i], '0', 2));
                }
            }
        }
        comboArray = array;
        combo = builder.toString();
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Keeps the string form in step by formatting the integer date through DateUtil.toMillis and
     * the shared "yyyy-MM-dd" format.
     */
    public void setDateFromInt(int dateFromInt) {
        this.dateFromInt = dateFromInt;
        dateFrom = sFormat.format(DateUtil.toMillis(dateFromInt));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDateFromInt() {
        return dateFromInt;
    }

    public void setDateToInt(int dateToInt) {
        this.dateToInt = dateToInt;
        dateTo = sFormat.format(DateUtil.toMillis(dateToInt));
    }

    public int getDateToInt() {
        return dateToInt;
    }

    public String[] getComboArray() {
        return comboArray;
    }

    public boolean[] getMatchArray() {
        return matchArray;
    }

    /**
     * 6D tickets are forced to type 1 first. Other combos that are not type 1 are parsed as
     * integers, sorted ascending and written back in place, which drops leading zeros:
     * "12","05","3" becomes "3","5","12". The combo string isn't rebuilt, and a non-numeric entry
     * throws NumberFormatException.
     */
    public void normalizeCombo() {
        if (getGameCode().equals("6D")) {
            type = 1;
        }

        if (type != 1) {
            int[] numbers = new int[comboArray.length];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = Integer.parseInt(comboArray[i]);
            }

            Arrays.sort(numbers);
            for (int i = 0; i < comboArray.length; i++) {
                comboArray[i] = Integer.toString(numbers[i]);
            }
        }
    }

    @Override
    public String toString() {
        return "Ticket{" +
                "dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", combo='" + combo + '\'' +
                ", type=" + type +
                ", rowid=" + rowid +
                ", desc='" + desc + '\'' +
                ", dateFromInt=" + dateFromInt +
                ", dateToInt=" + dateToInt +
                ", comboArray=" + Arrays.toString(comboArray) +
                '}';
    }

    /**
     * Writes the transient fields as well, so rowid, desc, the integer dates and both arrays
     * survive a parcel round trip; the order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGameCode());
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeString(combo);
        dest.writeInt(type);
        dest.writeInt(rowid);
        dest.writeString(desc);
        dest.writeInt(dateFromInt);
        dest.writeInt(dateToInt);
        dest.writeStringArray(comboArray);
        dest.writeBooleanArray(matchArray);
    }

    /**
     * Android finds this CREATOR by name; Result and HttpApiRequest use it to rebuild their ticket
     * lists.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
