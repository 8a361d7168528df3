// Stand-in for libGDX's Android files: internal files from the apk's assets, local ones in the app's files folder.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class AndroidFiles implements Files {
    private final Context context;

    AndroidFiles(Context context) { this.context = context; }

    @Override public FileHandle internal(String path) { return new Handle(context.getAssets(), new File(path), FileType.Internal); }

    @Override public FileHandle c(String path) {
        File root = context.getExternalFilesDir(null);
        return new Handle(null, new File(root != null ? root : context.getFilesDir(), path), FileType.External);
    }

    @Override public FileHandle d(String path) { return new Handle(null, new File(context.getFilesDir(), path), FileType.Local); }

    // A FileHandle whose internal files are read from the asset manager.
    static class Handle extends FileHandle {
        private final AssetManager assets;

        Handle(AssetManager assets, File file, FileType type) {
            super(file, type);
            this.assets = assets;
        }

        @Override protected FileHandle handle(File file) { return new Handle(assets, file, type); }

        @Override public InputStream read() {
            if (type != FileType.Internal) return super.read();
            try {
                return assets.open(path());
            } catch (IOException ex) {
                throw new RuntimeException("Error reading file: " + path() + " (Internal)", ex);
            }
        }

        @Override public boolean exists() {
            if (type != FileType.Internal) return super.exists();
            // An internal folder counts as missing here, since only opening it as a file is tried;
            // libGDX also checks whether the asset folder has entries.
            try (InputStream in = assets.open(path())) {
                return true;
            } catch (IOException ex) {
                return false;
            }
        }
    }
}
