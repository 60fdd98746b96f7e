/*
 * Builds a 44-byte RIFF/WAVE header and a data block of the requested length in one buffer, then
 * writes the buffer to the given file.
 */
package com.vivo.base.player;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Mono 16-bit 8 kHz silence, the audio file the player tests hand to Robolectric's player. */
public final class SilentWav {

    private SilentWav() {
    }

    public static File write(File file, int millis) throws IOException {
        // At 8000 samples a second and 2 bytes a sample, each millisecond takes 16 bytes, so 500
        // ms gives 8000 data bytes.
        int size = millis * 16;
        // A freshly allocated buffer is zero-filled, so the data block after the header is
        // silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        Files.write(file.toPath(), wav.array());
        return file;
    }
}
