/*
 * Carries a playback error as a code, an extra code, a message and a free-form extra string, and
 * crosses a Parcel with the constructor reading the four fields in the same order writeToParcel
 * writes them.
 */
package com.vivo.base.player.playlogic.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayErrorInfo implements Parcelable {

    private static final String TAG = "BASE_PLAYER_PlayingInfo";

    private String errorMsg;
    private int errorCode;
    private int errorExtra;
    private String extra;

    /**
     * what becomes errorCode and the int extra becomes errorExtra; the string field extra is not
     * taken from any argument and starts as "".
     */
    public PlayErrorInfo(int what, int extra, String msg) {
        errorMsg = msg;
        errorCode = what;
        errorExtra = extra;
        this.extra = "";
    }

    public PlayErrorInfo(Parcel in) {
        this.errorMsg = in.readString();     //初始化时，读取值的顺序要和序列化的顺序一样
        this.errorCode = in.readInt();
        this.errorExtra = in.readInt();
        this.extra = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes string, int, int, string; the Parcel constructor must read in exactly this order or
     * the fields come back mixed up.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMsg);
        dest.writeInt(errorCode);
        dest.writeInt(errorExtra);
        dest.writeString(extra);
    }

    /**
     * Both methods delegate to the Parcel constructor or a plain array allocation.
     */
    public static final Creator<PlayErrorInfo> CREATOR = new Creator<PlayErrorInfo>() {
        public PlayErrorInfo createFromParcel(Parcel source) {
            return new PlayErrorInfo(source);
        }

        @Override
        public PlayErrorInfo[] newArray(int size) {
            return new PlayErrorInfo[size];
        }
    };

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorExtra() {
        return errorExtra;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExtra() {
        return extra;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorExtra(int errorExtra) {
        this.errorExtra = errorExtra;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PlayErrorInfo{" +
                "errorMsg='" + errorMsg + '\'' +
                ", errorCode=" + errorCode +
                ", errorExtra=" + errorExtra +
                ", extra='" + extra + '\'' +
                '}';
    }
}
