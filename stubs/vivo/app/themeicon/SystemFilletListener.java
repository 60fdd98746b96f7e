// Stand-in for the ROM's vivo.app.themeicon.SystemFilletListener (stock Android lacks it):
// the theming service tells it the corner (fillet) level and the fillet size.
package vivo.app.themeicon;

import android.os.RemoteException;

public abstract class SystemFilletListener {
    public abstract void onSystemFilletChanged(int filletLevel, int fillet) throws RemoteException;
}
