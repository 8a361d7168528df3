// Stand-in for libGDX's Skin (scene2d.ui): named resources by type (fonts, colours, styles), drawables and regions from the atlas, styles from a skin json.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class Skin {
    private final Map<Class<?>, Map<String, Object>> resources = new LinkedHashMap<>();
    private TextureAtlas atlas;

    public Skin() {}

    public Skin(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public void a(String name, Object resource, Class<?> type) { // add
        if (name == null || resource == null) throw new IllegalArgumentException("name and resource cannot be null.");
        resources.computeIfAbsent(type, k -> new HashMap<>()).put(name, resource);
    }

    public void add(String name, Object resource) { a(name, resource, resource.getClass()); }

    // get: a resource of the type by name; a drawable or region is made from an atlas region of that name.
    @SuppressWarnings("unchecked")
    public <T> T a(String name, Class<T> type) {
        if (type == Drawable.class || type == com.badlogic.gdx.scenes.scene2d.utils.Drawable.class) return (T)g(name);
        if (type == TextureRegion.class) return (T)c(name);
        Object found = find(name, type);
        if (found == null) throw new IllegalArgumentException("No " + type.getName() + " registered with name: " + name);
        return (T)found;
    }

    /**
     * libGDX finds a name only among resources added under the exact type; this stub, failing
     * that, returns a same-named resource of another type if it is an instance of the requested
     * type.
     */
    private Object find(String name, Class<?> type) {
        Map<String, Object> byName = resources.get(type);
        if (byName != null && byName.containsKey(name)) return byName.get(name);
        for (Map.Entry<Class<?>, Map<String, Object>> e : resources.entrySet()) {
            Object o = e.getValue().get(name);
            if (o != null && type.isInstance(o)) return o;
        }
        return null;
    }

    public Color a(String name) { return a(name, Color.class); } // getColor

    public com.badlogic.gdx.graphics.g2d.TextureRegion c(String name) { // getRegion
        Object region = find(name, TextureRegion.class);
        if (region == null && atlas != null) region = atlas.a(name);
        if (region == null) throw new IllegalArgumentException("No region registered with name: " + name);
        return (com.badlogic.gdx.graphics.g2d.TextureRegion)region;
    }

    public Sprite f(String name) { return new Sprite(c(name)); } // getSprite

    public Drawable g(String name) { // getDrawable
        Object drawable = find(name, Drawable.class);
        if (drawable != null) return (Drawable)drawable;
        // libGDX can make a nine-patch or sprite drawable from a region with splits or rotation;
        // this stub always wraps the region in a TextureRegionDrawable.
        drawable = new TextureRegionDrawable(c(name));
        a(name, drawable, Drawable.class);
        return (Drawable)drawable;
    }

    // load: { "class name": { "resource name": { field: number, colour {r,g,b,a} or resource name } } }.
    public void load(com.badlogic.gdx.files.FileHandle file) {
        try {
            JSONObject root = new JSONObject(file.readString());
            for (Iterator<String> types = root.keys(); types.hasNext();) {
                String typeName = types.next();
                // Type keys must be full class names here; libGDX also takes its short class tags.
                Class<?> type = Class.forName(typeName);
                JSONObject entries = root.getJSONObject(typeName);
                for (Iterator<String> names = entries.keys(); names.hasNext();) {
                    String name = names.next();
                    a(name, read(type, entries.get(name)), type);
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException("Error reading file: " + file, ex);
        }
    }

    private Object read(Class<?> type, Object value) throws Exception {
        if (value instanceof String) return type == String.class ? value : a((String)value, type);
        if (value instanceof Number) return ((Number)value).floatValue();
        JSONObject json = (JSONObject)value;
        if (type == Color.class)
            return new Color((float)json.optDouble("r", 0), (float)json.optDouble("g", 0), (float)json.optDouble("b", 0), (float)json.optDouble("a", 1));
        Object o = type.getDeclaredConstructor().newInstance();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            Field field = type.getField(key);
            Object v = read(field.getType() == float.class ? Float.class : field.getType(), json.get(key));
            field.set(o, v);
        }
        return o;
    }
}
