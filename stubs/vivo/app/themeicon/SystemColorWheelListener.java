// Stand-in for the ROM's vivo.app.themeicon.SystemColorWheelListener (stock Android lacks it):
// the theming service tells it the colour mode and the colour wheel (ROM 14 and later).
package vivo.app.themeicon;

import android.os.RemoteException;

public abstract class SystemColorWheelListener {
    public abstract void onSystemColorWheelChanged(int systemColorMode, int[] systemColorList) throws RemoteException;
}
