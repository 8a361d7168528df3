// Stand-in for libGDX's InternalFileHandleResolver (short form a.a.a.a): paths are internal files.
package com.badlogic.gdx.a.a.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class a implements FileHandleResolver {
    @Override public FileHandle resolve(String fileName) { return Gdx.files.internal(fileName); }
}
