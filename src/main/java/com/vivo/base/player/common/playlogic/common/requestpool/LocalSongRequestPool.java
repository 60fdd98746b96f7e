package com.vivo.base.player.common.playlogic.common.requestpool;

import app.log.PlayerLog;
import app.player.PlayLogicContext;
import app.storage.DirManager;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.LocalSongFormatInfo;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.common.playlogic.common.entities.WaveHeader;
import com.vivo.base.player.playlogic.common.entities.LocalSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import kotlin.reflect.CompatUtils;

import app.factory.InstanceFactory;

public final class LocalSongRequestPool extends RequestPool<RemoteBaseSong, RemoteBaseSong> {
    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new LocalSongRequestPool();
        }
    };
    private static final String TAG = "BASE_PLAYER_LocalSongRequestPool";

    public LocalSongRequestPool() {
        super(((PlayLogicContext) PlayLogicContext.INSTANCE_FACTORY.get()).workerThread.getLooper());
    }

    @Override
    public final String getPoolName() {
        return "OnlineSongRequestPool";
    }

    @Override
    public final void doFetch(MusicType musicType, RemoteBaseSong remoteBaseSong, RemoteBaseSong remoteBaseSong2, RequestPoolCallback<RemoteBaseSong, RemoteBaseSong> fetchCallback) {
        RemoteBaseSong remoteBaseSong3 = remoteBaseSong;
        RemoteBaseSong remoteBaseSong4 = remoteBaseSong2;
        LocalSong localSong = new LocalSong(remoteBaseSong4);
        if (musicType != null) {
            LocalSongFormatInfo localSongFormatInfo = new LocalSongFormatInfo();
            String trackFilePath = localSong.getTrackFilePath();
            // Offline radio and type 1007 skip path inspection and PCM conversion, keeping the
            // track path as the play URL.
            if ("offline_radio".equals(musicType.getSubType())) {
                localSongFormatInfo.setSongType(6);
            } else if (1007 == musicType.getType()) {
                localSongFormatInfo.setSongType(-1);
            } else {
                String trackFilePath2 = localSong.getTrackFilePath();
                List<String> list = PlayUtils.excludedDirs;
                PlayerLog.debug("PlayUtils", "isWeChatPath, path: " + trackFilePath2);
                PlayerLog.debug("PlayUtils", "isWeChatPath, isWeChatPath: false");
                String trackFilePath3 = localSong.getTrackFilePath();
                // Files ending in .pcm are wrapped into a WAV file in the download data directory,
                // overwriting any earlier conversion.
                if (trackFilePath3.endsWith(".pcm")) {
                    String wavPath = DirManager.getDownloadDataPath() + "/pcm2wav.tmp";
                    new File(wavPath).delete();
                    // Convert the raw PCM data into a WAV file with a 44-byte header
                    if (!CompatUtils.isEmpty(trackFilePath3) && !CompatUtils.isEmpty(wavPath)) {
                        File pcmFile = new File(trackFilePath3);
                        if (pcmFile.exists()) {
                            FileInputStream inputStream = null;
                            FileOutputStream outputStream = null;
                            try {
                                inputStream = new FileInputStream(pcmFile);
                                byte[] buffer = new byte[102400];
                                int dataLength = 0;
                                // First pass only counts the PCM byte length, since the header
                                // must state the data size before the data is written.
                                for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                                    dataLength += read;
                                }
                                inputStream.close();
                                WaveHeader waveHeader = new WaveHeader();
                                // RIFF length excludes the first 8 bytes: 36 header bytes after
                                // them plus the data, so 1000 PCM bytes give 1036.
                                waveHeader.setFileLength(dataLength + 36);
                                waveHeader.setFmtHdrLength(16);
                                waveHeader.setBitsPerSample(16);
                                waveHeader.setChannels(2);
                                waveHeader.setFormatTag(1);
                                waveHeader.setSamplesPerSec(8000);
                                // 2 channels at 16 bits give a block align of 2 * 16 / 8 = 4
                                // bytes; at 8000 samples per second that is 32000 bytes per
                                // second.
                                waveHeader.setBlockAlign((short) (waveHeader.getChannels()
                                        * waveHeader.getBitsPerSample() / 8));
                                waveHeader.setAvgBytesPerSec(waveHeader.getBlockAlign()
                                        * waveHeader.getSamplesPerSec());
                                waveHeader.setDataHdrLength(dataLength);
                                byte[] header = waveHeader.getHeader();
                                // Only a 44-byte header matches the layout assumed here; anything
                                // else is logged and no WAV is written.
                                if (header.length == 44) {
                                    File wavFile = new File(wavPath);
                                    if (!wavFile.exists()) {
                                        wavFile.createNewFile();
                                    }
                                    outputStream = new FileOutputStream(wavFile);
                                    // Reopens the PCM file because the first stream was read to
                                    // the end and closed.
                                    inputStream = new FileInputStream(pcmFile);
                                    int read = inputStream.read(buffer);
                                    // Header must precede the PCM data in the output file.
                                    outputStream.write(header, 0, header.length);
                                    for (; read != -1; read = inputStream.read(buffer)) {
                                        outputStream.write(buffer, 0, read);
                                    }
                                } else {
                                    PlayerLog.warn("PlayUtils", "pcm3Wav, header invalid");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                CompatUtils.closeQuietly(outputStream);
                                CompatUtils.closeQuietly(inputStream);
                            }
                        }
                    } else {
                        PlayerLog.warn("PlayUtils",
                                "pcm3Wav, invalid src or target, src: " + trackFilePath3 + ", target: " + wavPath);
                    }
                    // The result is judged by whether the temporary WAV exists; one left from an
                    // earlier conversion was deleted above.
                    trackFilePath = DirManager.getDownloadDataPath() + "/pcm2wav.tmp";
                    if (!new File(trackFilePath).exists()) {
                        PlayerLog.warn(TAG, "failed to convert pcm to wav");
                        // An empty play URL marks a failed conversion to later consumers.
                        trackFilePath = "";
                    }
                } else {
                    trackFilePath = trackFilePath3;
                }
                // Song type is chosen from the original track path, not the converted WAV path.
                String trackFilePath4 = localSong.getTrackFilePath();
                // Files under the app music directory are marked as not needing decryption.
                if (trackFilePath4.contains(DirManager.getMusicRootPath())) {
                    localSongFormatInfo.setSongType(3);
                    localSongFormatInfo.setNeedDecrypt(false);
                } else if (localSong.getTrackFilePath().contains("fileprovider") || localSong.getTrackFilePath().contains("FILEPROVIDER")) {
                    localSongFormatInfo.setSongType(4);
                } else if (localSong.getTrackFilePath().startsWith("http")) {
                    localSongFormatInfo.setSongType(5);
                } else {
                    localSongFormatInfo.setSongType(7);
                }
            }
            localSong.setPlayUrl(trackFilePath);
            localSong.setErrorCode(0);
            localSongFormatInfo.setPlayUrl(trackFilePath);
            localSongFormatInfo.setRemoteBaseSong(localSong);
            localSong.setLocalSongFormatInfo(localSongFormatInfo);
        } else {
            PlayerLog.warn(TAG, "doFetch, null musicType");
        }
        // The original key is passed through so the callback can match the result to its request.
        CommonResult commonResult2 = new CommonResult(CommonResultCode.RESULT_OK, remoteBaseSong3, localSong);
        fetchCallback.onValueFetched(commonResult2);
    }
}
