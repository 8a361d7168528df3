// Stand-in for libGDX's Layout (scene2d): sizing and layout of widgets, as Table and the widget groups use it.
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Layout {
    void D(); // layout
    void x(); // invalidate
    void G(); // invalidateHierarchy
    void l_(); // validate
    void m_(); // invalidate (callers resize cells, then call it)
    void f(boolean fillParent); // setFillParent
    float getMinWidth();
    float getMinHeight();
    float K(); // prefWidth
    float L(); // prefHeight
    float M(); // maxWidth
    float N(); // maxHeight
}
