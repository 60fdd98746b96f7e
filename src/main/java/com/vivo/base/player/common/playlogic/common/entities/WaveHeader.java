/*
 * Builds the header of a RIFF/WAVE file from settable fields. Callers fill the lengths and format
 * values through setters, and getHeader then writes every field in header order into a new byte
 * array. Multi-byte numbers are written little-endian, as the WAV format requires. The
 * four-character chunk tags start as the standard IDs and can be replaced through setters.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WaveHeader {
    private char fileID[] = {'R', 'I', 'F', 'F'};
	private int fileLength;
	private char wavTag[] = {'W','A','V','E'};
	private char fmtHdrID[] = {'f','m','t',' '};
	private int fmtHdrLength;
	private int formatTag;
	private int channels;
	private int samplesPerSec;
	private int avgBytesPerSec;
	private short blockAlign;
	private int bitsPerSample;
	private char dataHdrID[] = {'d','a','t','a'};
	private int dataHdrLength;

	public char[] getFileID() {
		return fileID;
	}

	public int getFileLength() {
		return fileLength;
	}

	public char[] getWavTag() {
		return wavTag;
	}

	public char[] getFmtHdrID() {
		return fmtHdrID;
	}

	public int getFmtHdrLength() {
		return fmtHdrLength;
	}

	public int getFormatTag() {
		return formatTag;
	}

	public int getChannels() {
		return channels;
	}

	public int getSamplesPerSec() {
		return samplesPerSec;
	}

	public int getAvgBytesPerSec() {
		return avgBytesPerSec;
	}

	public short getBlockAlign() {
		return blockAlign;
	}

	public int getBitsPerSample() {
		return bitsPerSample;
	}

	public char[] getDataHdrID() {
		return dataHdrID;
	}

	public int getDataHdrLength() {
		return dataHdrLength;
	}

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public void setFmtHdrLength(int fmtHdrLength) {
        this.fmtHdrLength = fmtHdrLength;
    }

    public void setFormatTag(int formatTag) {
        this.formatTag = formatTag;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSamplesPerSec(int samplesPerSec) {
        this.samplesPerSec = samplesPerSec;
    }

    public void setAvgBytesPerSec(int avgBytesPerSec) {
        this.avgBytesPerSec = avgBytesPerSec;
    }

    public void setBlockAlign(short blockAlign) {
        this.blockAlign = blockAlign;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setDataHdrLength(int dataHdrLength) {
        this.dataHdrLength = dataHdrLength;
    }

    public void setWavTag(char[] wavTag) {
        this.wavTag = wavTag;
    }

    public void setFmtHdrID(char[] fmtHdrID) {
        this.fmtHdrID = fmtHdrID;
    }

    public void setDataHdrID(char[] dataHdrID) {
        this.dataHdrID = dataHdrID;
    }

    /**
     * Writes the low 8 bits of each char, one byte per char, so a tag yields as many bytes as it
     * has chars.
     */
    private void writeChar(ByteArrayOutputStream output, char[] tag) {
		for (int i = 0; i < tag.length; i++) {
			output.write(tag[i]);
		}
	}

	/**
	 * Writes val little-endian. Each shift pair moves one byte of val into the low bits, and the
	 * byte cast keeps those 8 bits. Example: 0x12345678 is written as 78 56 34 12.
	 */
	private void writeInt(ByteArrayOutputStream output, int val)
		throws IOException {
		byte buf[] = new byte[4];

		buf[3] = (byte) (val >> 24);
		buf[2] = (byte) (val << 8 >> 24);
		buf[1] = (byte) (val << 16 >> 24);
		buf[0] = (byte) (val << 24 >> 24);

		output.write(buf);
	}

	/**
	 * Writes only the low two bytes of val, low byte first, and drops higher bits; 0x10002 is
	 * written as 02 00.
	 */
	private void writeShort(ByteArrayOutputStream output, int val)
		throws IOException {
		byte buf[] = new byte[2];

		buf[1] = (byte) (val << 16 >> 24);
		buf[0] = (byte) (val << 24 >> 24);

		output.write(buf);
	}

	/**
	 * Field order follows the WAV layout: the RIFF chunk, then the fmt chunk, then the data chunk
	 * header. Reordering these calls produces an invalid header. With the default tags the result
	 * is 4+4+4+4+4+2+2+4+4+2+2+4+4 = 44 bytes.
	 */
	public byte[] getHeader() throws IOException {
		byte buf[] = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		writeChar(bos, fileID);
		writeInt(bos, fileLength);
		writeChar(bos, wavTag);
		writeChar(bos, fmtHdrID);
		writeInt(bos, fmtHdrLength);
		writeShort(bos, formatTag);
		writeShort(bos, channels);
		writeInt(bos, samplesPerSec);
		writeInt(bos, avgBytesPerSec);
		writeShort(bos, blockAlign);
		writeShort(bos, bitsPerSample);
		writeChar(bos, dataHdrID);
		writeInt(bos, dataHdrLength);
		// For a ByteArrayOutputStream, flush and close have no effect; toByteArray returns a fresh
		// copy of the written bytes.
		bos.flush();
		buf = bos.toByteArray();
		bos.close();

		return buf;
	}
}
