package com.vivo.base.player.common.manager;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Storage roots of the device and the low-storage flag that the storage check writes.
 */
public final class MusicStorageManager {
    public static volatile MusicStorageManager instance;
    /**
     * Set by the storage check when less than 5 MB are free; lastCheckTime is when it last ran.
     */
    public static volatile boolean isLowStorage;
    public static volatile long lastCheckTime;

    public final StorageManager storageManager;
    /**
     * StorageManager.getVolumeState(String), a hidden platform method; null where it is missing.
     */
    public final Method getVolumeStateMethod;

    public enum StorageType {
        UStorage,
        SDStorage
    }

    private MusicStorageManager(Context context) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method method = null;
        try {
            // Found by reflection because the method is not public API; any failure leaves the
            // field null.
            method = StorageManager.class.getMethod("getVolumeState", String.class);
        } catch (Exception e) {
            // not on this platform
        }
        getVolumeStateMethod = method;
    }

    public static MusicStorageManager create(Context context) {
        // The system service is fetched through the application context, not the caller's.
        return new MusicStorageManager(context.getApplicationContext());
    }

    /**
     * The phone's own shared storage.
     */
    public static String getPhoneRoot(Context context) {
        // The context is not used, which is why getStoragePath can pass null.
        File root = Environment.getExternalStorageDirectory();
        return root == null ? null : root.getAbsolutePath();
    }

    /**
     * UStorage is the phone's shared storage, SDStorage a removable card; null when there is none.
     */
    public String getStoragePath(StorageType type) {
        if (type == StorageType.UStorage) {
            return getPhoneRoot(null);
        }
        if (storageManager != null) {
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                // getDirectory is null for a volume that is not mounted; the first removable
                // volume with a directory wins.
                File directory = volume.getDirectory();
                if (volume.isRemovable() && directory != null) {
                    return directory.getAbsolutePath();
                }
            }
        }
        // Also null when the storage service is unavailable.
        return null;
    }
}
