/*
 * Holds the phone and SD card storage roots read from MusicStorageManager and builds the app's
 * music directory paths from the phone root. getInstance is synchronized and returns the instance
 * from the factory. The constructor creates the shared MusicStorageManager if needed, logs any
 * empty root and posts an InitTask to the main thread. getMusicRootPath reads the phone root again
 * when it is empty, and getDownloadDataPath creates the .data directory under the music root when
 * it is missing.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import app.log.MainThreadPoster;
import app.log.PlayerLog;
import app.factory.InstanceFactory;
import app.task.InitTask;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.manager.MusicStorageManager;

import java.io.File;

public final class DirManager {

    public static final InstanceFactory INSTANCE_FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            AppContextProvider.getAppContext();
            return new DirManager();
        }
    };

    // phone root, it's internal storage dir
    public volatile String phoneRoot = MusicStorageManager.getPhoneRoot(AppContextProvider.getAppContext());

    // sd card root, it's external storage dir
    public volatile String sdCardRoot = null;

    public DirManager() {
        Context appContext = AppContextProvider.getAppContext();
        // The shared MusicStorageManager is created on first use here, the same way
        // StorageCheckTask does it.
        if (MusicStorageManager.instance == null) {
            MusicStorageManager.instance = MusicStorageManager.create(appContext);
        }
        this.sdCardRoot = MusicStorageManager.instance.getStoragePath(MusicStorageManager.StorageType.SDStorage);
        if (TextUtils.isEmpty(this.phoneRoot)) {
            PlayerLog.error("DirManager", "mPhoneRoot Invalid!");
        }
        if (TextUtils.isEmpty(this.sdCardRoot)) {
            PlayerLog.error("DirManager", "mSDCardRoot Invalid!");
        }
        // The InitTask is posted, not run, so it runs on the main thread after construction, not
        // inside it.
        MainThreadPoster.runOnMainThread(new InitTask(1));
    }

    public static synchronized DirManager getInstance() {
        return (DirManager) INSTANCE_FACTORY.get();
    }
    /**
     * .data is appended to the music root path. When the directory is missing, mkdirs creates it
     * with any parents; its result is only logged, so the path is returned even if creation
     * failed.
     */
    public static String getDownloadDataPath() {
        String path = getMusicRootPath() + ".data";
        File file = new File(path);
        if (file.exists()) {
            return path;
        }
        PlayerLog.debug("DirManager", "createDownloadDataPath result: " + file.mkdirs() + " path: " + path);
        return path;
    }

    public static String getMusicRootPath() {
        StringBuilder sb = new StringBuilder();
        DirManager dirManager = getInstance();
        String root = "";
        // An empty phone root is read again under the instance's lock and written back to the
        // volatile field, so later calls use the new value. If it is still empty, root stays ""
        // and the path starts at /systemmusic/.
        if (TextUtils.isEmpty(dirManager.phoneRoot)) {
            synchronized (dirManager) {
                dirManager.phoneRoot = MusicStorageManager.getPhoneRoot(AppContextProvider.getAppContext());
                if (TextUtils.isEmpty(dirManager.phoneRoot)) {
                    PlayerLog.error("DirManager", "getPhoneRoot mPhoneRoot Invalid!");
                } else {
                    root = dirManager.phoneRoot;
                }
            }
        } else {
            root = dirManager.phoneRoot;
        }
        return android.support.v4.media.CommonUtils.concat(sb, root, "/systemmusic/");
    }
}
