/*
 * Extends the frequency filter with an enabled flag. Copying and parceling keep both the subclass
 * type and the flag. The flag is appended after all parent fields in the parcel, so the parent's
 * read order is unchanged.
 */
package com.gmail.linocrvnts.luckypick;

import android.os.Parcel;
import android.os.Parcelable;

class GeneratorFilter extends FrequencyFilter {

    public static final Parcelable.Creator<GeneratorFilter> CREATOR = new Parcelable.Creator<GeneratorFilter>() {
        @Override
        public GeneratorFilter createFromParcel(final Parcel source) {
            return new GeneratorFilter(source);
        }

        @Override
        public GeneratorFilter[] newArray(final int size) {
            return new GeneratorFilter[size];
        }
    };

    private transient boolean enabled;

    /**
     * Relies on the parent constructor to set the default token key.
     */
    GeneratorFilter() {
    }

    private GeneratorFilter(final Parcel source) {
        super(source);
        enabled = source.readInt() == 1;
    }

    /**
     * Overridden so code holding a FrequencyFilter still gets a GeneratorFilter, with its enabled
     * flag, from copy.
     */
    @Override
    public FrequencyFilter copy() {
        return copyGenerator();
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Copies through the parent's getters and setters, so the request code is rebuilt from the
     * game id, as in the parent's copy.
     */
    public GeneratorFilter copyGenerator() {
        final GeneratorFilter clone = new GeneratorFilter();
        clone.setAppVersion(getAppVersion());
        clone.setFrequencyType(getFrequencyType());
        clone.setGameId(getGameId());
        clone.setEpochFrom(getEpochFrom());
        clone.setDateFrom(getDateFrom());
        clone.setDateTo(getDateTo());
        clone.setDescription(getDescription());
        clone.setRange(getRange());
        clone.setAll(isAll());
        clone.setEnabled(enabled);
        return clone;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The enabled flag goes last, after every parent field, matching the read in the parcel
     * constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(enabled ? 1 : 0);
    }
}
