/*
 * Carries a proxy's host, port, allowed list, flags and name between processes as a Parcelable, so
 * it can travel in the IProxy start transaction. writeToParcel writes the fields, and the private
 * Parcel constructor reads them back, in the same fixed order. ProxyConfigCreator reaches that
 * constructor through the package-visible overload. Booleans are stored as single bytes.
 */
package com.evteria.NetworkAssistant.core.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class which store proxy configuration
 *
 */
public class ProxyConfig implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ProxyConfigCreator();
    String host;
    ArrayList allowedList = new ArrayList();
    boolean enabled;
    boolean useDefault;
    boolean authRequired;
    String name;
    String port;
    boolean secure;

    /**
     * Read order must stay host, port, enabled, useDefault, allowedList, authRequired, secure,
     * name to match writeToParcel.
     */
    private ProxyConfig(Parcel parcel) {
        host = parcel.readString();
        port = parcel.readString();
        enabled = readBoolean(parcel);
        useDefault = readBoolean(parcel);
        allowedList = parcel.readArrayList(ArrayList.class.getClassLoader());
        authRequired = readBoolean(parcel);
        secure = readBoolean(parcel);
        name = parcel.readString();
    }

    /**
     * The byte argument is ignored; it only gives ProxyConfigCreator a package-visible way in.
     */
    ProxyConfig(Parcel parcel, byte byte0) {
        this(parcel);
    }

    /**
     * The enabled flag overrides canChangePort: enabled false clears both useDefault and
     * allowedList, and enabled true sets useDefault true. Example: enabled true with canChangePort
     * false keeps allowedList and ends with useDefault true. canChangePort true drops allowedList
     * either way.
     */
    public ProxyConfig(String host, String port, boolean enabled, boolean canChangePort, ArrayList allowedList, String description) {
        this.host = host;
        this.port = port;
        useDefault = canChangePort;
        name = description;
        if (!canChangePort) {
            this.allowedList = allowedList;
        } else {
            this.allowedList = null;
        }
        authRequired = false;
        secure = false;
        this.enabled = enabled;
        if (!enabled) {
            useDefault = false;
            this.allowedList = null;
        } else {
            useDefault = true;
        }
    }

    /**
     * Read a boolean for parcelable
     */
    private static boolean readBoolean(Parcel parcel) {
        byte byte0 = parcel.readByte();
        boolean flag = false;
        // Only the byte value 1 reads as true; 0 and any other byte read as false.
        if (byte0 == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * Write boolean into parcelable
     */
    private static void writeBoolean(Parcel parcel, boolean flag) {
        byte byte0;
        if (flag) {
            byte0 = 1;
        } else {
            byte0 = 0;
        }
        parcel.writeByte(byte0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(host);
        parcel.writeString(port);
        writeBoolean(parcel, enabled);
        writeBoolean(parcel, useDefault);
        parcel.writeList(allowedList);
        writeBoolean(parcel, authRequired);
        writeBoolean(parcel, secure);
        parcel.writeString(name);
    }

}
