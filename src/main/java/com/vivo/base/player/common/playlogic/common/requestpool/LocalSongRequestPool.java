/*
 * Turns a local song into a playable form. doFetch wraps the extra song as a LocalSong and picks a
 * song type from the music type and the track path. It converts raw .pcm files into a temporary
 * WAV file, then fills in the play URL and the format info. The result always goes back
 * synchronously as RESULT_OK through the callback, so the calling fetch never enters the retry
 * path. The pool is bound to the looper of the PlayLogicContext worker thread and is built through
 * FACTORY.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

import app.log.PlayerLog;
import app.player.PlayLogicContext;
import app.storage.DirManager;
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

import kotlin.reflect.CompatUtils;

import app.factory.InstanceFactory;

public final class LocalSongRequestPool extends RequestPool<RemoteBaseSong, RemoteBaseSong> {
    /**
     * Lets shared factory code build a pool on demand; each create() call returns a new instance.
     */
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
    public final void doFetch(MusicType musicType, RemoteBaseSong key, RemoteBaseSong extra, RequestPoolCallback<RemoteBaseSong, RemoteBaseSong> fetchCallback) {
        // The extra argument, not the key, supplies the song data; the key is only put back into
        // the result.
        LocalSong localSong = new LocalSong(extra);
        // With no music type, none of the play URL, error code or format info below is set on the
        // song.
        if (musicType != null) {
            LocalSongFormatInfo localSongFormatInfo = new LocalSongFormatInfo();
            String playUrl = localSong.getTrackFilePath();
            // Offline radio and CUE songs skip the path checks, and their play URL stays the raw
            // track path.
            if ("offline_radio".equals(musicType.getSubType())) {
                localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_OFFLINE_RADIO_SONG);
            } else if (MusicType.CUE_FILE_TYPE_ID == musicType.getType()) {
                localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_INVALID);
            } else {
                PlayerLog.debug("PlayUtils", "isWeChatPath, path: " + localSong.getTrackFilePath());
                PlayerLog.debug("PlayUtils", "isWeChatPath, isWeChatPath: false");
                String sourcePath = localSong.getTrackFilePath();
                // Only a path ending in lower-case .pcm is converted; every other path plays from
                // the original file.
                if (sourcePath.endsWith(".pcm")) {
                    String wavPath = DirManager.getDownloadDataPath() + "/pcm2wav.tmp";
                    // Deleting the file first means the existence check after conversion reflects
                    // only this attempt. Every conversion reuses the same file, so it replaces
                    // whatever an earlier PCM song was given.
                    new File(wavPath).delete();
                    // Convert the raw PCM data into a WAV file with a 44-byte header
                    if (!CompatUtils.isEmpty(sourcePath) && !CompatUtils.isEmpty(wavPath)) {
                        File pcmFile = new File(sourcePath);
                        if (pcmFile.exists()) {
                            FileInputStream inputStream = null;
                            FileOutputStream outputStream = null;
                            try {
                                inputStream = new FileInputStream(pcmFile);
                                byte[] buffer = new byte[102400];
                                int dataLength = 0;
                                // The first pass only counts the PCM bytes, because the header
                                // must state the data size before any data is written.
                                for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                                    dataLength += read;
                                }
                                inputStream.close();
                                WaveHeader waveHeader = new WaveHeader();
                                // The RIFF length field leaves out the first 8 bytes, so it is the
                                // data length plus the remaining 36 header bytes. For 1000 PCM
                                // bytes it is 1036, and the finished file is 1044 bytes.
                                waveHeader.setFileLength(dataLength + 36);
                                // The data is taken as 16-bit stereo linear PCM (format tag 1) at
                                // 8000 samples per second; none of these values is read from the
                                // source.
                                waveHeader.setFmtHdrLength(16);
                                waveHeader.setBitsPerSample(16);
                                waveHeader.setChannels(2);
                                waveHeader.setFormatTag(1);
                                waveHeader.setSamplesPerSec(8000);
                                // Block align is 2 channels times 16 bits divided by 8, which
                                // gives 4 bytes per frame, and the byte rate is 4 times 8000,
                                // which gives 32000 bytes per second.
                                waveHeader.setBlockAlign((short) (waveHeader.getChannels()
                                        * waveHeader.getBitsPerSample() / 8));
                                waveHeader.setAvgBytesPerSec(waveHeader.getBlockAlign()
                                        * waveHeader.getSamplesPerSec());
                                waveHeader.setDataHdrLength(dataLength);
                                byte[] header = waveHeader.getHeader();
                                // A header of any length other than 44 bytes writes no file, which
                                // leaves the play URL empty below.
                                if (header.length == 44) {
                                    File wavFile = new File(wavPath);
                                    if (!wavFile.exists()) {
                                        wavFile.createNewFile();
                                    }
                                    outputStream = new FileOutputStream(wavFile);
                                    // The source is reopened for a second pass, and the header is
                                    // written before the copied data.
                                    inputStream = new FileInputStream(pcmFile);
                                    int read = inputStream.read(buffer);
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
                                "pcm3Wav, invalid src or target, src: " + sourcePath + ", target: " + wavPath);
                    }
                    // The result is judged by whether the temporary WAV exists; one left from an
                    // earlier conversion was deleted above.
                    playUrl = DirManager.getDownloadDataPath() + "/pcm2wav.tmp";
                    if (!new File(playUrl).exists()) {
                        PlayerLog.warn(TAG, "failed to convert pcm to wav");
                        playUrl = "";
                    }
                } else {
                    playUrl = sourcePath;
                }
                // Song type is chosen from the original track path, not the converted WAV path.
                // Files under the app music directory are marked as not needing decryption.
                if (localSong.getTrackFilePath().contains(DirManager.getMusicRootPath())) {
                    localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_IMUSIC_LOCAL_NORMAL_SONG);
                    localSongFormatInfo.setNeedDecrypt(false);
                } else if (localSong.getTrackFilePath().contains("fileprovider") || localSong.getTrackFilePath().contains("FILEPROVIDER")) {
                    localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_FILEPROVIDER_SONG);
                } else if (localSong.getTrackFilePath().startsWith("http")) {
                    localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_HTTP_URL_SONG);
                } else {
                    localSongFormatInfo.setSongType(LocalSongFormatInfo.IS_LOCAL_STORAGE_SONG);
                }
            }
            // The chosen URL is stored on both the song and its format info, and the song and the
            // format info then point at each other.
            localSong.setPlayUrl(playUrl);
            localSong.setErrorCode(0);
            localSongFormatInfo.setPlayUrl(playUrl);
            localSongFormatInfo.setRemoteBaseSong(localSong);
            localSong.setLocalSongFormatInfo(localSongFormatInfo);
        } else {
            PlayerLog.warn(TAG, "doFetch, null musicType");
        }
        // The result is RESULT_OK even after a failed conversion with an empty play URL, or with a
        // null music type.
        CommonResult result = new CommonResult(CommonResultCode.RESULT_OK, key, localSong);
        fetchCallback.onValueFetched(result);
    }
}
