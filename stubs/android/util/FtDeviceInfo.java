// Stand-in for the ROM's android.util.FtDeviceInfo (the phone's device type). Answers as a stock
// phone: "phone", the value callers assume when the class is absent.
package android.util;

public final class FtDeviceInfo {

    public static String getDeviceType() {
        return "phone";
    }
}
