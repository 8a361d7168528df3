// Stand-in for libGDX's FileHandleResolver: turns an asset path into a FileHandle.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.files.FileHandle;

public interface FileHandleResolver {
    FileHandle resolve(String fileName);
}
