/*
 * Models one draw result for a game: its date, its winning combination as both a joined string and
 * an array, jackpot, winner count and per-number match flags. matchTickets compares the
 * combination against a list of tickets, sets matchArray and collects the tickets that hit into an
 * internal list, which replaceTickets can reset. Combination strings are built by setComboArray
 * and split lazily by getComboArray, both using "-" as the separator. The class is Parcelable, and
 * its write and read order must stay in step.
 */
package com.peldatix.pcsolotto.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.gmail.linocrvnts.luckypick.R;
import com.peldatix.pcsolotto.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Result extends Game implements Parcelable {
    private String desc;
    private String date;
    private int dateAsInt;
    private String combo;
    private String[] comboArray;
    private String jackpot;
    private String winners;
    private String winnersLabel;
    private boolean firstItem;
    private boolean[] matchArray; // An array to indicate which number matched
    private boolean luckyPick;
    /**
     * Final and created empty by the default constructor; matchTickets appends to it and
     * replaceTickets clears and refills it, so references taken from getTickets stay valid.
     */
    private final ArrayList<Ticket> tickets;

    public Result() {
        tickets = new ArrayList<>();
    }

    protected Result(Parcel in) {
        setGameCode(in.readString());
        desc = in.readString();
        date = in.readString();
        dateAsInt = in.readInt();
        combo = in.readString();
        comboArray = in.createStringArray();
        jackpot = in.readString();
        winners = in.readString();
        winnersLabel = in.readString();
        firstItem = in.readInt() > 0;
        matchArray = in.createBooleanArray();
        luckyPick = in.readInt() > 0;
        tickets = in.createTypedArrayList(Ticket.CREATOR);
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Mutates the same list instance rather than swapping the reference, because the field is
     * final.
     */
    public void replaceTickets(ArrayList<Ticket> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
    }

    public void setLuckyPick(boolean flag) {
        luckyPick = flag;
    }

    /**
     * Joins with "-", left-padding each number to two digits with '0' unless the game code starts
     * with 3D, 4D or 6D; for example ["5","12"] in another game gives "05-12". The game code must
     * be set first whenever the array is non-empty, and a null array yields an empty combo.
     */
    public void setComboArray(String[] array) {
        StringBuilder builder = new StringBuilder();
        String gameCode = getGameCode();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    builder.append("-");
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

    public void setMatchArray(boolean[] array) {
        matchArray = array;
    }

    /**
     * Assumes every ticket combo is at least as long as this result's combo and that the game code
     * is set. matchArray is rebuilt once and then ORed across all tickets, so a flag stays true if
     * any ticket hit that position.
     */
    public boolean matchTickets(List<Ticket> tickets) {
        boolean foundMatch = false;

        matchArray = new boolean[getComboArray().length];
        for (Ticket ticket : tickets) {
            boolean isRowValid = false;
            int[] cells = new int[getComboArray().length];
            int dateAsInt = getDateAsInt();
            String gameCode = getGameCode();
            String[] comboArray = getComboArray();
            String[] ticketComboArray = ticket.getComboArray();
            // Game code and time frame validations:
            if (gameCode.equals(ticket.getGameCode())
                    && dateAsInt >= ticket.getDateFromInt()
                    && dateAsInt <= ticket.getDateToInt()
            ) {
                // Type 1 compares position by position and stops at the first miss; games other
                // than 4D scan from the front, 4D and 6D scan from the back, so 6D runs both
                // scans. For instance, result 1-2-3 against ticket 1-2-4 marks positions 0 and 1
                // only.
                if (ticket.getType() == 1) {
                    if (!gameCode.equals("4D")) {
                        for (int i = 0; i < matchArray.length; i++) {
                            cells[i] = StringUtil.equal(comboArray[i], ticketComboArray[i]) ? 1 : 0;
                            matchArray[i] = matchArray[i] || cells[i] == 1;
                            foundMatch = foundMatch || matchArray[i];
                            if (cells[i] == 1) {
                                isRowValid = true;
                            } else {
                                break;
                            }
                        }
                    }

                    // A 4D result 1-2-3-4 against ticket 9-2-3-4 walks back from index 3 and marks
                    // indices 1 to 3 before the miss at index 0.
                    if (gameCode.equals("4D") || gameCode.equals("6D")) {
                        for (int i = matchArray.length - 1; i >= 0; i--) {
                            // Match from the last number backwards:
                            cells[i] = StringUtil.equal(comboArray[i], ticketComboArray[i]) ? 1 : 0;
                            matchArray[i] = matchArray[i] || cells[i] == 1;
                            foundMatch = foundMatch || matchArray[i];
                            if (cells[i] == 1) {
                                isRowValid = true;
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    // Rambolito comparison:
                    HashMap<String, Integer> ticketMap = new HashMap<>();
                    // Store combo in a temporary storage:
                    for (String number : ticketComboArray) {
                        // Counting occurrences lets each ticket number satisfy at most as many
                        // result positions as it appears in the ticket.
                        Integer valueInteger = ticketMap.get(number);
                        if (valueInteger == null) {
                            valueInteger = 0;
                        }
                        ticketMap.put(number, valueInteger + 1);
                    }

                    // Any other type ignores order: each result position takes the first ticket
                    // number with count left that equals it. With result 7-7-3 and ticket 7-3-9,
                    // position 0 uses the only 7, position 1 finds no 7 left and stays unmatched,
                    // and position 2 uses the 3.
                    for (int i = 0; i < matchArray.length; i++) {
                        for (String number : ticketComboArray) {
                            // Find match in a temporary storage:
                            Integer valueInteger = ticketMap.get(number);
                            if (valueInteger == null || valueInteger <= 0) {
                                continue;
                            }

                            cells[i] = StringUtil.equal(comboArray[i], number) ? 1 : 0;
                            matchArray[i] = matchArray[i] || cells[i] == 1;
                            if (cells[i] == 1) {
                                isRowValid = true;
                                // Reduce the duplicate number in a temporary storage:
                                ticketMap.put(number, valueInteger - 1);
                                break;
                            }
                        }
                    }
                }
            }

            // After checking each row, check if the row is valid:
            foundMatch = foundMatch || isRowValid;

            // If any cell matched, add this item to the ticket's list:
            if (isRowValid) {
                // Let's use the reference here:
                this.tickets.add(ticket);
            }
        }
        // True when at least one position of at least one eligible ticket matched; tickets for
        // another game or outside their date window never count.
        return foundMatch;
    }

    public String getDate() {
        return date;
    }

    /**
     * Computed once and cached, including across parcels: winner counts "0" and "1" get their own
     * strings, and any other value, numeric or not, fills the n_winners format.
     */
    public String getWinnersLabel(Context context) {
        if (winnersLabel == null) {
            if (StringUtil.isNumber(getWinners())) {
                int winners = Integer.parseInt(getWinners());
                if (winners == 0) {
                    winnersLabel = context.getString(R.string.no_winner);
                } else if (winners == 1) {
                    winnersLabel = context.getString(R.string.single_winner);
                }
            }

            if (winnersLabel == null) {
                winnersLabel = context.getString(R.string.n_winners, getWinners());
            }
        }
        return winnersLabel;
    }

    public void setDateAsInt(int utcDateAsInt) {
        dateAsInt = utcDateAsInt;
    }

    public void setDesc(String text) {
        desc = text;
    }

    public void setFirstItem(boolean flag) {
        firstItem = flag;
    }

    public int getDateAsInt() {
        return dateAsInt;
    }

    public void setDate(String utcDate) {
        date = utcDate;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String text) {
        combo = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setJackpot(String text) {
        jackpot = text;
    }

    /**
     * Falls back to splitting combo on "-" when only the string was set, caching the result;
     * returns null if both are null.
     */
    public String[] getComboArray() {
        if (comboArray == null && combo != null) {
            comboArray = combo.split("-");
        }
        return comboArray;
    }

    public void setWinners(String winners) {
        this.winners = winners;
    }

    public String getJackpot() {
        return jackpot;
    }

    public String getWinners() {
        return winners;
    }

    public boolean isLuckyPick() {
        return luckyPick;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public boolean[] getMatchArray() {
        return matchArray;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public int getTicketCount() {
        return tickets.size();
    }

    /**
     * Write order must mirror the Parcel constructor; booleans travel as ints and are read back as
     * greater than zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGameCode());
        dest.writeString(desc);
        dest.writeString(date);
        dest.writeInt(dateAsInt);
        dest.writeString(combo);
        dest.writeStringArray(comboArray);
        dest.writeString(jackpot);
        dest.writeString(winners);
        dest.writeString(winnersLabel);
        dest.writeInt(firstItem ? 1 : 0);
        dest.writeBooleanArray(matchArray);
        dest.writeInt(luckyPick ? 1 : 0);
        dest.writeTypedList(tickets);
    }

    /**
     * Android finds this CREATOR by name to rebuild results, including their matched tickets, from
     * a parcel.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
