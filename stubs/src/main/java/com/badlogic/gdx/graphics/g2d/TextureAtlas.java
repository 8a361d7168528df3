// Stand-in for libGDX's TextureAtlas: reads the .atlas text (a page file, then named regions with xy,
// size and index) and finds regions by name; the page image is not decoded.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class TextureAtlas extends m {
    public static class AtlasRegion extends m.a {
        public AtlasRegion(Texture texture, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
        }
    }

    private final Array<AtlasRegion> regions = new Array<AtlasRegion>();

    public TextureAtlas(FileHandle packFile) {
        Texture page = null;
        AtlasRegion region = null;
        boolean newPage = true;
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            int colon = line.indexOf(':');
            if (line.isEmpty()) {
                newPage = true;
                region = null;
            } else if (newPage) {
                page = new Texture(packFile.sibling(line));
                newPage = false;
            } else if (colon < 0) {
                region = new AtlasRegion(page, 0, 0, 0, 0);
                region.name = line;
                regions.add(region);
            } else if (region != null) {
                String key = line.substring(0, colon).trim();
                String[] v = line.substring(colon + 1).split(",");
                // Only xy, size and index are read, whereas libGDX also applies rotate, swapping a
                // rotated region's width and height.
                if (key.equals("xy")) {
                    region.regionX = Integer.parseInt(v[0].trim());
                    region.regionY = Integer.parseInt(v[1].trim());
                } else if (key.equals("size")) {
                    region.regionWidth = Integer.parseInt(v[0].trim());
                    region.regionHeight = Integer.parseInt(v[1].trim());
                } else if (key.equals("index")) {
                    region.index = Integer.parseInt(v[0].trim());
                }
            }
        }
    }

    // findRegion: the first region of that name
    public AtlasRegion a(String name) {
        for (int i = 0; i < regions.b; i++)
            if (regions.get(i).name.equals(name)) return regions.get(i);
        return null;
    }

    // findRegions: every region of that name, in index order
    public Array<AtlasRegion> b(String name) {
        Array<AtlasRegion> matched = new Array<AtlasRegion>();
        for (int i = 0; i < regions.b; i++) {
            AtlasRegion region = regions.get(i);
            if (!region.name.equals(name)) continue;
            int at = matched.b;
            while (at > 0 && matched.get(at - 1).index > region.index) at--;
            // Adds the atlas's own region objects, whereas libGDX's findRegions returns new
            // AtlasRegion copies.
            matched.add(region);
            for (int j = matched.b - 1; j > at; j--) matched.set(j, matched.get(j - 1));
            matched.set(at, region);
        }
        return matched;
    }
}
