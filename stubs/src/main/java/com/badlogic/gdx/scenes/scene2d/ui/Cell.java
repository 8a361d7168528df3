// Stand-in for libGDX's Cell (scene2d.ui): one table cell with its size, padding, expand, fill, align and colspan.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

public class Cell {
    static final int CENTER = 1, TOP = 2, BOTTOM = 4, LEFT = 8, RIGHT = 16;

    Table table;
    Actor actor;
    int column, row, colspan = 1, align = CENTER;
    boolean endRow;
    float minWidth = -1, prefWidth = -1, maxWidth = -1, minHeight = -1, prefHeight = -1, maxHeight = -1;
    float padTop, padLeft, padBottom, padRight;
    int expandX, expandY;
    float fillX, fillY;


    public Cell a(float size) { return a(size, size); } // size
    public Cell a(float width, float height) { b(width); return c(height); } // size
    public Cell b(float width) { minWidth = prefWidth = maxWidth = width; return this; } // width
    public Cell c(float height) { minHeight = prefHeight = maxHeight = height; return this; } // height
    public Cell d(float minWidth) { this.minWidth = minWidth; return this; }
    public Cell e(float prefWidth) { this.prefWidth = prefWidth; return this; }
    public Cell f(float prefHeight) { this.prefHeight = prefHeight; return this; }
    public Cell g(float pad) { return a(pad, pad, pad, pad); } // pad
    public Cell a(float top, float left, float bottom, float right) {
        padTop = top; padLeft = left; padBottom = bottom; padRight = right;
        return this;
    }
    public Cell h(float padTop) { this.padTop = padTop; return this; }
    public Cell i(float padLeft) { this.padLeft = padLeft; return this; }
    public Cell j(float padBottom) { this.padBottom = padBottom; return this; }
    public Cell k(float padRight) { this.padRight = padRight; return this; }
    public Cell b() { fillX = fillY = 1; return this; } // fill
    public Cell c() { fillX = 1; return this; } // fillX
    public Cell d() { fillY = 1; return this; } // fillY
    public Cell e() { align = (align & ~(RIGHT | CENTER)) | LEFT; return this; } // left
    public Cell f() { align = (align & ~(LEFT | CENTER)) | RIGHT; return this; } // right
    public Cell g() { expandX = expandY = 1; return this; } // expand
    public Cell h() { expandX = 1; return this; } // expandX
    public Cell i() { expandY = 1; return this; } // expandY
    public Cell b(int colspan) { this.colspan = colspan; return this; }
    /**
     * Returns nothing in this stub, unlike libGDX, whose Cell.row() returns the table's new
     * row-defaults cell and just returns the cell when it has no table; here a cell whose table is
     * null throws a NullPointerException.
     */
    public void j() { table.P(); } // row

    float aMinW() { return minWidth >= 0 ? minWidth : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).getMinWidth() : actor.k(); }
    float aMinH() { return minHeight >= 0 ? minHeight : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).getMinHeight() : actor.l(); }
    float aPrefW() {
        float w = prefWidth >= 0 ? prefWidth : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).K() : actor.k();
        return Math.max(w, aMinW());
    }
    float aPrefH() {
        float h = prefHeight >= 0 ? prefHeight : actor == null ? 0 : actor instanceof Layout ? ((Layout)actor).L() : actor.l();
        return Math.max(h, aMinH());
    }
    float aMaxW() { return maxWidth >= 0 ? maxWidth : actor instanceof Layout ? ((Layout)actor).M() : 0; }
    float aMaxH() { return maxHeight >= 0 ? maxHeight : actor instanceof Layout ? ((Layout)actor).N() : 0; }
}
