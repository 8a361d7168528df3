// Stand-in for libGDX's PixmapIO: writes a Pixmap to a file as an uncompressed-filter RGBA PNG.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PixmapIO {
    // writePNG
    public static void a (FileHandle file, Pixmap pixmap) {
        int w = pixmap.getWidth(), h = pixmap.getHeight();
        ByteBuffer pixels = pixmap.h().duplicate();
        pixels.clear();
        try {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(image)) {
                byte[] row = new byte[w * 4];
                for (int y = 0; y < h; y++) {
                    pixels.get(row);
                    // Every row gets filter type none, whereas libGDX's writer uses Paeth, so the
                    // file bytes differ although the pixels decode the same.
                    z.write(0); // filter: none
                    z.write(row);
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(w);
            ihdr.writeInt(h);
            ihdr.write(new byte[] {8, 6, 0, 0, 0}); // 8 bits, RGBA
            if (file.file().getParentFile() != null) file.file().getParentFile().mkdirs();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file.file()))) {
                out.write(new byte[] {(byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(out, "IHDR", header.toByteArray());
                chunk(out, "IDAT", image.toByteArray());
                chunk(out, "IEND", new byte[0]);
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write PNG: " + file, e);
        }
    }

    private static void chunk (DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int)crc.getValue());
    }
}
