// Stand-in for the ROM's android.os.FtBuild (the phone's build info). A stock device has no ROM
// version, so this throws and every caller takes its own fallback, as it does when the class is
// absent.
package android.os;

public final class FtBuild {

    public static float getRomVersion() {
        throw new UnsupportedOperationException("no ROM version on a stock device");
    }
}
