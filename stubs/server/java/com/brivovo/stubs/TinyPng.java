package com.brivovo.stubs;

// Part of the shop server stand-in: makes the small PNG pictures it serves under /img/.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Builds a small solid-colour RGB PNG whose colour comes from the image's path. */
final class TinyPng {

	private TinyPng() {
	}

	/** A size x size PNG, one colour picked from the hash of name. */
	static byte[] forName(String name, int size) {
		int h = name.hashCode();
		int r = 64 + ((h >>> 16) & 0x7f);
		int g = 64 + ((h >>> 8) & 0x7f);
		int b = 64 + (h & 0x7f);
		// Each row: filter byte 0 then RGB triples.
		byte[] raw = new byte[size * (1 + size * 3)];
		int k = 0;
		for (int y = 0; y < size; y++) {
			raw[k++] = 0;
			for (int x = 0; x < size; x++) {
				raw[k++] = (byte) r;
				raw[k++] = (byte) g;
				raw[k++] = (byte) b;
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(size);
			d.writeInt(size);
			d.writeByte(8); // bit depth
			d.writeByte(2); // colour type RGB
			d.writeByte(0);
			d.writeByte(0);
			d.writeByte(0);
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", deflate(raw));
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			out.write(buf, 0, n);
		}
		deflater.end();
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
