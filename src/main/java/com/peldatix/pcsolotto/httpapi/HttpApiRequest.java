/*
 * Holds the parameters of one HTTP API call (app version, platform, token key, frequency type,
 * game code, date range, offset, tickets and setting) and moves them between Android components as
 * a Parcelable. Requests start from create or createDefault, which stamp the platform and take the
 * token key from a config; callers then fill the rest through setters. The static helpers convert
 * between epoch milliseconds and the "yyyy-MM-dd" parameter format, and parse "M/d/yyyy" display
 * dates. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.peldatix.pcsolotto.httpapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldatix.pcsolotto.util.Config;
import com.peldatix.pcsolotto.util.DateUtil;
import com.peldatix.pcsolotto.util.DefaultConfig;
import com.peldatix.pcsolotto.model.Setting;
import com.peldatix.pcsolotto.model.Ticket;

import java.text.ParseException;
import java.util.ArrayList;

public class HttpApiRequest implements Parcelable {
    private static final String PLATFORM_ANDROID = "android";
    private static final String PARAM_FORMAT = "yyyy-MM-dd";
    private static final String RESULT_FORMAT = "M/d/yyyy";

    private int appVersion;
    private String platform;
    private String tokenKey;
    private String frequencyType;
    private String code;
    private String dateFrom;
    private String dateTo;
    private int offset;
    private ArrayList<Ticket> tickets;
    private Setting setting;
    /**
     * Marked transient, so serializers that honor the modifier skip it, yet it is still written to
     * and read from the parcel.
     */
    private transient String lastDate;

    protected HttpApiRequest() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; platform, tokenKey and setting
     * are not in the parcel, so they come back null after a round trip.
     */
    protected HttpApiRequest(Parcel in) {
        appVersion = in.readInt();
        frequencyType = in.readString();
        code = in.readString();
        dateFrom = in.readString();
        dateTo = in.readString();
        offset = in.readInt();
        tickets = in.createTypedArrayList(Ticket.CREATOR);
        lastDate = in.readString();
    }

    /**
     * Every request built through create gets platform "android" and the key the source returns;
     * the protected no-arg constructor leaves both null.
     */
    private HttpApiRequest(TokenSource source) {
        platform = PLATFORM_ANDROID;
        tokenKey = source.getKey();
    }

    /**
     * Wraps the config in a ConfigTokenSource so the private constructor can pull the token key
     * from it.
     */
    public static HttpApiRequest create(Config config) {
        return new HttpApiRequest(new ConfigTokenSource(config));
    }

    public static String formatDate(long utcMillis) {
        return DateUtil.getFormat(PARAM_FORMAT).format(utcMillis);
    }

    /**
     * Returns 0 after printing the stack trace when the text doesn't match "yyyy-MM-dd", so
     * callers can't tell a parse failure from the epoch itself.
     */
    public static long parseDate(String utcFormatDate) {
        long result = 0;
        try {
            result = DateUtil.getFormat(PARAM_FORMAT).parse(utcFormatDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same fallback to 0 as parseDate, but for the "M/d/yyyy" pattern, which accepts one- or
     * two-digit month and day.
     */
    public static long parseDisplayDate(String utcDisplayDate) {
        long result = 0;
        try {
            result = DateUtil.getFormat(RESULT_FORMAT).parse(utcDisplayDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static HttpApiRequest createDefault() {
        return create(new DefaultConfig());
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    /**
     * Unboxes the Integer, so passing null throws a NullPointerException.
     */
    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setAppVersion(int version) {
        this.appVersion = version;
    }

    public void setCode(String gameCode) {
        this.code = gameCode;
    }

    public void setDateFrom(String date) {
        this.dateFrom = date;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setDateTo(String date) {
        this.dateTo = date;
    }

    public void setFrequencyType(String ft) {
        frequencyType = ft;
    }

    public void setLastDate(String date) {
        lastDate = date;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getCode() {
        return code;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public String getLastDate() {
        return lastDate;
    }

    @Override
    public String toString() {
        return "HttpApiRequest{" +
                "appVersion=" + appVersion +
                ", platform='" + platform + '\'' +
                ", tokenKey='" + tokenKey + '\'' +
                ", frequencyType='" + frequencyType + '\'' +
                ", code='" + code + '\'' +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", offset=" + offset +
                ", tickets=" + tickets +
                ", setting=" + setting +
                ", lastDate='" + lastDate + '\'' +
                '}';
    }

    /**
     * Field order here is the contract with the Parcel constructor; adding or reordering a field
     * means changing both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appVersion);
        dest.writeString(frequencyType);
        dest.writeString(code);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeInt(offset);
        dest.writeTypedList(tickets);
        dest.writeString(lastDate);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild requests from a parcel.
     */
    public static final Creator<HttpApiRequest> CREATOR = new Creator<HttpApiRequest>() {
        @Override
        public HttpApiRequest createFromParcel(Parcel in) {
            return new HttpApiRequest(in);
        }

        @Override
        public HttpApiRequest[] newArray(int size) {
            return new HttpApiRequest[size];
        }
    };
}
