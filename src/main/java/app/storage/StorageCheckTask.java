/*
 * Measures free space on the phone root and records in MusicStorageManager's static fields whether
 * storage is low and when the check ran. The volume state comes from invoking getVolumeStateMethod
 * through reflection on the storage manager, and StatFs is only used when that state is mounted.
 */
package app.storage;

import android.content.Context;
import android.os.StatFs;

import app.log.PlayerLog;

import com.vivo.base.player.common.manager.MusicStorageManager;

public final class StorageCheckTask implements Runnable {

    public final Context context;

    public StorageCheckTask(final Context context) {
        this.context = context;
    }

    @Override
    public final void run() {

        Context appContext = this.context;
        String path;
        long availableBytes;
        long blockSize;

        if (MusicStorageManager.instance == null) {
            MusicStorageManager.instance = MusicStorageManager.create(appContext);
        }

        MusicStorageManager musicStorageManager = MusicStorageManager.instance;
        path = musicStorageManager.getStoragePath(MusicStorageManager.StorageType.UStorage);
        // Any failure to read the state leaves it as removed, so no measurement is taken.
        String volumeState = "removed";

        try {
            volumeState = (String) musicStorageManager.getVolumeStateMethod.invoke(musicStorageManager.storageManager, path);
        } catch (Exception unused) {}

        final boolean mounted = volumeState.equals("mounted");
        availableBytes = -1;

        if (mounted) {
            try {
                StatFs statFs = new StatFs(MusicStorageManager.getPhoneRoot(appContext));
                blockSize = statFs.getBlockSizeLong();
                // Free bytes are available blocks times block size; for example, 1000 blocks of
                // 4096 bytes give 4,096,000 bytes, which is under 5,242,880 and counts as low.
                availableBytes = statFs.getAvailableBlocksLong() * blockSize;
            } catch (IllegalArgumentException unused) {
                // An invalid path leaves availableBytes at -1, so storage is not marked low.
                PlayerLog.error("MusicStorageManager", "Invalid path: /storage/sdcard0");
            }
        }

        // less than 5 MB free counts as low storage; a volume whose state could not be read as
        // mounted was not measured, so it does not count
        MusicStorageManager.isLowStorage = availableBytes >= 0 && availableBytes < 5242880;
        // The check time is recorded on every run, whether or not a measurement was made.
        MusicStorageManager.lastCheckTime = System.currentTimeMillis();
    }

}
