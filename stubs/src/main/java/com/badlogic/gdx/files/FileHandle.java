// Stand-in for libGDX's FileHandle: a path of a given type, read and written through java.io.
package com.badlogic.gdx.files;

import com.badlogic.gdx.Files.FileType;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    protected File file;
    protected FileType type;

    public FileHandle(String fileName) { this(new File(fileName), FileType.Absolute); }

    protected FileHandle(File file, FileType type) {
        this.file = file;
        this.type = type;
    }

    public String path() { return file.getPath().replace('\\', '/'); }
    public String extension() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
    public File file() { return file; }

    // Makes a handle of the same kind for another path (the backend overrides it).
    protected FileHandle handle(File file) { return new FileHandle(file, type); }
    /**
     * An empty path gives the bare name here; libGDX throws for it.
     */
    public FileHandle sibling(String name) { return handle(new File(file.getParentFile(), name)); }

    public boolean exists() { return file.exists(); }

    public InputStream read() {
        try {
            return new FileInputStream(file);
        } catch (IOException ex) {
            throw new RuntimeException("Error reading file: " + file + " (" + type + ")", ex);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException("Error reading file: " + this, ex);
        }
    }

    /**
     * Always decodes as UTF-8; libGDX's readString without a charset uses the platform default.
     */
    public String readString() { return new String(readBytes(), StandardCharsets.UTF_8); }
    public String n() { return readString(); }

    public void writeString(String string, boolean append) {
        if (type == FileType.Internal) throw new RuntimeException("Cannot write to an internal file: " + file);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            // Encodes as UTF-8, where libGDX's writeString without a charset uses the platform
            // default.
            out.write(string.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new RuntimeException("Error writing file: " + file + " (" + type + ")", ex);
        }
    }

    @Override public String toString() { return path(); }
}
