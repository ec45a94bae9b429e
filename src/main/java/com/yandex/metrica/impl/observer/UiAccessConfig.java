/*
 * Holds four UI feature flags and four optional per-feature configs (one bm and three Kl), built
 * from a Qi startup state, from explicit values, or from a Parcel. All fields are final, so an
 * instance never changes after construction. writeToParcel and the Parcel constructor handle the
 * fields in the same order, four flag bytes and then four parcelables, so a round trip gives back
 * an equal object. equals and hashCode both cover all eight fields.
 */
package com.yandex.metrica.impl.observer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UiAccessConfig implements Parcelable {

    /**
     * The four flags pair by position with the four config fields below; a flag can be true while
     * its config is null, and a() checks only the configs.
     */
    public final boolean uiParsingEnabled;
    public final boolean uiEventSendingEnabled;
    public final boolean uiCollectingForBridgeEnabled;
    public final boolean uiRawEventSendingEnabled;
    /**
     * May be null; equals, hashCode, toString and parcelling all accept null here.
     */
    @Nullable
    public final bm uiParsingConfig;
    @Nullable
    public final Kl uiEventSendingConfig;
    @Nullable
    public final Kl uiCollectingForBridgeConfig;
    @Nullable
    public final Kl uiRawEventSendingConfig;

    /**
     * The flags come from fields k, m, l and n of f(), in that order, and the configs from T(),
     * S(), R() and U(). Neither order is alphabetical, so an edit must keep each value in its
     * argument position.
     */
    public UiAccessConfig(@NonNull Qi startupState) {
        this(
                startupState.f().k,
                startupState.f().m,
                startupState.f().l,
                startupState.f().n,
                startupState.T(),
                startupState.S(),
                startupState.R(),
                startupState.U()
        );
    }

    public UiAccessConfig(
            boolean uiParsingEnabled,
            boolean uiEventSendingEnabled,
            boolean uiCollectingForBridgeEnabled,
            boolean uiRawEventSendingEnabled,
            @Nullable bm uiParsingConfig,
            @Nullable Kl uiEventSendingConfig,
            @Nullable Kl uiCollectingForBridgeConfig,
            @Nullable Kl uiRawEventSendingConfig
    ) {
        this.uiParsingEnabled = uiParsingEnabled;
        this.uiEventSendingEnabled = uiEventSendingEnabled;
        this.uiCollectingForBridgeEnabled = uiCollectingForBridgeEnabled;
        this.uiRawEventSendingEnabled = uiRawEventSendingEnabled;
        this.uiParsingConfig = uiParsingConfig;
        this.uiEventSendingConfig = uiEventSendingConfig;
        this.uiCollectingForBridgeConfig = uiCollectingForBridgeConfig;
        this.uiRawEventSendingConfig = uiRawEventSendingConfig;
    }

    // True when all four ui configs are present.
    public boolean a() {
        return uiParsingConfig != null
                && uiEventSendingConfig != null
                && uiCollectingForBridgeConfig != null
                && uiRawEventSendingConfig != null;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (other == null || UiAccessConfig.class != other.getClass()) {
            result = false;
        } else {
            UiAccessConfig that = (UiAccessConfig) other;
            if (uiParsingEnabled != that.uiParsingEnabled) {
                result = false;
            } else if (uiEventSendingEnabled != that.uiEventSendingEnabled) {
                result = false;
            } else if (uiCollectingForBridgeEnabled != that.uiCollectingForBridgeEnabled) {
                result = false;
            } else if (uiRawEventSendingEnabled != that.uiRawEventSendingEnabled) {
                result = false;
            } else if (uiParsingConfig != null ? !uiParsingConfig.equals(that.uiParsingConfig) : that.uiParsingConfig != null) {
                result = false;
            } else if (uiEventSendingConfig != null ? !uiEventSendingConfig.equals(that.uiEventSendingConfig) : that.uiEventSendingConfig != null) {
                result = false;
            } else if (uiCollectingForBridgeConfig != null ? !uiCollectingForBridgeConfig.equals(that.uiCollectingForBridgeConfig) : that.uiCollectingForBridgeConfig != null) {
                result = false;
            } else {
                result = uiRawEventSendingConfig != null ? uiRawEventSendingConfig.equals(that.uiRawEventSendingConfig) : that.uiRawEventSendingConfig == null;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The nested expressions are four successive "31 * result + x" steps. With all flags true,
        // the flag part is 31*(31*(31*1+1)+1)+1 = 30784. Each config adds 0 when null, and int
        // overflow simply wraps.
        int result = uiParsingEnabled ? 1 : 0;
        result = 31 * (31 * (31 * result + (uiEventSendingEnabled ? 1 : 0)) + (uiCollectingForBridgeEnabled ? 1 : 0)) + (uiRawEventSendingEnabled ? 1 : 0);
        result = 31 * result + (uiParsingConfig != null ? uiParsingConfig.hashCode() : 0);
        result = 31 * (31 * (31 * result + (uiEventSendingConfig != null ? uiEventSendingConfig.hashCode() : 0)) + (uiCollectingForBridgeConfig != null ? uiCollectingForBridgeConfig.hashCode() : 0)) + (uiRawEventSendingConfig != null ? uiRawEventSendingConfig.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        return "UiAccessConfig{uiParsingEnabled=" + uiParsingEnabled + ", uiEventSendingEnabled=" + uiEventSendingEnabled + ", uiCollectingForBridgeEnabled=" + uiCollectingForBridgeEnabled + ", uiRawEventSendingEnabled=" + uiRawEventSendingEnabled + ", uiParsingConfig=" + uiParsingConfig + ", uiEventSendingConfig=" + uiEventSendingConfig + ", uiCollectingForBridgeConfig=" + uiCollectingForBridgeConfig + ", uiRawEventSendingConfig=" + uiRawEventSendingConfig + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 or 0. The reader treats any non-zero byte as
        // true.
        dest.writeByte(uiParsingEnabled ? (byte) 1 : 0);
        dest.writeByte(uiEventSendingEnabled ? (byte) 1 : 0);
        dest.writeByte(uiCollectingForBridgeEnabled ? (byte) 1 : 0);
        dest.writeByte(uiRawEventSendingEnabled ? (byte) 1 : 0);
        // writeParcelable accepts null and records it, so a missing config reads back as null.
        dest.writeParcelable(uiParsingConfig, flags);
        dest.writeParcelable(uiEventSendingConfig, flags);
        dest.writeParcelable(uiCollectingForBridgeConfig, flags);
        dest.writeParcelable(uiRawEventSendingConfig, flags);
    }

    /**
     * Reads must mirror writeToParcel exactly, because Parcel data has no field names. Changing
     * the order on one side only would mix up the values.
     */
    public UiAccessConfig(Parcel in) {
        uiParsingEnabled = in.readByte() != 0;
        uiEventSendingEnabled = in.readByte() != 0;
        uiCollectingForBridgeEnabled = in.readByte() != 0;
        uiRawEventSendingEnabled = in.readByte() != 0;
        // The class loader of the declared type is passed so that the parcelable class can be
        // resolved when unparcelling.
        uiParsingConfig = (bm) in.readParcelable(bm.class.getClassLoader());
        uiEventSendingConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
        uiCollectingForBridgeConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
        uiRawEventSendingConfig = (Kl) in.readParcelable(Kl.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UiAccessConfig> CREATOR = new Parcelable.Creator<UiAccessConfig>() {

        @Override
        public UiAccessConfig createFromParcel(Parcel source) {
            return new UiAccessConfig(source);
        }

        @Override
        public UiAccessConfig[] newArray(int size) {
            return new UiAccessConfig[size];
        }
    };
}
