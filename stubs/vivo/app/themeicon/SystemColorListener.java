// Stand-in for the ROM's vivo.app.themeicon.SystemColorListener (stock Android lacks it):
// the theming service tells it the colour mode and the primary and secondary colour (ROM 13).
package vivo.app.themeicon;

import android.os.RemoteException;

public abstract class SystemColorListener {
    public abstract void onSystemColorChanged(int systemColorMode, int primaryColor, int secondaryColor) throws RemoteException;
}
