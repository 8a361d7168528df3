// Stand-in for libGDX's Files: file handles for internal (apk assets), external and local files.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    enum FileType { Internal, External, Absolute, Local }

    FileHandle internal(String path);
    FileHandle c(String path); // external
    FileHandle d(String path); // local
}
