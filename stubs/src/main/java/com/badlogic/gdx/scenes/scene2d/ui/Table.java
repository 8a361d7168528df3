// Stand-in for libGDX's Table (scene2d.ui): rows of cells sized by preferred or set size, with padding, expand, fill and align.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import java.util.ArrayList;
import java.util.List;

public class Table extends o {
    private final com.badlogic.gdx.utils.Array<Cell> cells = new com.badlogic.gdx.utils.Array<>();
    private int row, column;
    private float padTop, padLeft, padBottom, padRight;
    private com.badlogic.gdx.scenes.scene2d.utils.Drawable backgroundDrawable;
    private float[] colW = new float[0], rowH = new float[0];
    private float prefW, prefH;
    private boolean sizeInvalid = true;

    public Table() {
        a(Touchable.childrenOnly);
        c(false);
    }

    public Table(Skin skin) { this(); }

    public Cell d(Actor actor) { // add
        Cell cell = new Cell();
        cell.table = this;
        cell.actor = actor;
        column++;
        cells.a(cell);
        if (actor != null) b(actor);
        return cell;
    }

    public void P() { // row
        if (cells.b > 0 && column > 0) {
            cells.a(cells.b - 1).endRow = true;
            row++;
            column = 0;
            G();
        }
    }

    public Cell add(Actor actor) { return d(actor); }

    public Cell e(Actor actor) { // getCell
        for (Cell cell : cells) if (cell.actor == actor) return cell;
        return null;
    }

    public int Y() { return column > 0 ? row + 1 : row; } // getRows

    public com.badlogic.gdx.utils.Array<Cell> Q() { return cells; }

    public List<Cell> getCells() {
        List<Cell> list = new ArrayList<>();
        for (Cell cell : cells) list.add(cell);
        return list;
    }

    @Override
    public void d() { // clear
        clearChildren();
        super.d();
    }

    // The one caller ends the cleared panel's rows with it before adding its last line, as row().
    public void O() { P(); }

    private void clearChildren() { // removes every actor and cell
        for (Cell cell : cells) if (cell.actor != null) c(cell.actor, true);
        cells.d();
        row = column = 0;
        G();
    }

    @Override
    public boolean c(Actor actor, boolean unfocus) {
        if (!super.c(actor, unfocus)) return false;
        for (Cell cell : cells) if (cell.actor == actor) cell.actor = null;
        return true;
    }

    public void a(com.badlogic.gdx.scenes.scene2d.utils.Drawable background) { this.backgroundDrawable = background; G(); } // setBackground
    public void setBackground(com.badlogic.gdx.scenes.scene2d.utils.Drawable background) { a(background); }
    public void setFillParent(boolean fillParent) { f(fillParent); }

    public void h(float padTop) { this.padTop = padTop; G(); }
    public void i(float padLeft) { this.padLeft = padLeft; G(); }
    public void j(float padBottom) { this.padBottom = padBottom; G(); }
    public void k(float padRight) { this.padRight = padRight; G(); }

    public float W() { return padLeft + padRight; } // padX
    public float X() { return padTop + padBottom; } // padY


    @Override
    public void x() { sizeInvalid = true; super.x(); }

    private void computeSize() {
        sizeInvalid = false;
        int cols = 0, rows = 0, r = 0, col = 0;
        for (Cell cell : cells) { // rows end where row() was called; a cell spans colspan columns
            cell.row = r;
            cell.column = col;
            col += cell.colspan;
            cols = Math.max(cols, col);
            rows = r + 1;
            if (cell.endRow) { r++; col = 0; }
        }
        colW = new float[cols];
        rowH = new float[rows];
        for (Cell cell : cells) {
            if (cell.actor != null && !cell.actor.h()) continue;
            float w = cell.aPrefW() + cell.padLeft + cell.padRight;
            float h = cell.aPrefH() + cell.padTop + cell.padBottom;
            rowH[cell.row] = Math.max(rowH[cell.row], h);
            if (cell.colspan == 1) colW[cell.column] = Math.max(colW[cell.column], w);
        }
        for (Cell cell : cells) { // spanning cells widen their columns evenly when needed
            if (cell.colspan == 1 || (cell.actor != null && !cell.actor.h())) continue;
            float w = cell.aPrefW() + cell.padLeft + cell.padRight, spanned = 0;
            for (int i = cell.column; i < cell.column + cell.colspan; i++) spanned += colW[i];
            if (w > spanned) for (int i = cell.column; i < cell.column + cell.colspan; i++) colW[i] += (w - spanned) / cell.colspan;
        }
        prefW = padLeft + padRight;
        for (float w : colW) prefW += w;
        prefH = padTop + padBottom;
        for (float h : rowH) prefH += h;
        // libGDX pads a table by its background's insets by default; here padding starts at zero
        // and the background only bounds the preferred size.
        if (backgroundDrawable != null) {
            prefW = Math.max(prefW, backgroundDrawable.e());
            prefH = Math.max(prefH, backgroundDrawable.f());
        }
    }

    @Override
    public float K() { if (sizeInvalid) computeSize(); return prefW; }
    @Override
    public float L() { if (sizeInvalid) computeSize(); return prefH; }

    @Override
    public void D() {
        if (sizeInvalid) computeSize();
        float[] widths = colW.clone(), heights = rowH.clone();
        boolean[] expandCol = new boolean[widths.length], expandRow = new boolean[heights.length];
        for (Cell cell : cells) {
            if (cell.expandX > 0) for (int i = cell.column; i < cell.column + cell.colspan; i++) expandCol[i] = true;
            if (cell.expandY > 0) expandRow[cell.row] = true;
        }
        float contentW = 0, contentH = 0;
        for (float w : widths) contentW += w;
        for (float h : heights) contentH += h;
        // libGDX also computes minimum column widths and row heights and shrinks toward them when
        // space is short; this stub uses preferred sizes only, so the content overflows, centred:
        // 300 wide in a 200-wide unpadded table starts at x -50.
        float extraW = k() - padLeft - padRight - contentW, extraH = l() - padTop - padBottom - contentH;
        contentW += spread(widths, expandCol, extraW);
        contentH += spread(heights, expandRow, extraH);
        // The content block is centred in the table's padded area.
        float x = padLeft, top = padTop;
        float freeW = k() - padLeft - padRight - contentW, freeH = l() - padTop - padBottom - contentH;
        x += freeW / 2;
        top += freeH / 2;
        float[] colX = new float[widths.length], rowY = new float[heights.length];
        for (int i = 0, cx = 0; i < widths.length; i++) { colX[i] = x + cx; cx += widths[i]; }
        for (int i = 0, cy = 0; i < heights.length; i++) { rowY[i] = top + cy; cy += heights[i]; }
        for (Cell cell : cells) {
            if (cell.actor == null) continue;
            float cellW = 0;
            for (int i = cell.column; i < cell.column + cell.colspan; i++) cellW += widths[i];
            float areaW = cellW - cell.padLeft - cell.padRight, areaH = heights[cell.row] - cell.padTop - cell.padBottom;
            float w = cell.fillX > 0 ? Math.max(areaW * cell.fillX, cell.aMinW()) : Math.min(cell.aPrefW(), areaW);
            float h = cell.fillY > 0 ? Math.max(areaH * cell.fillY, cell.aMinH()) : Math.min(cell.aPrefH(), areaH);
            float maxW = cell.aMaxW(), maxH = cell.aMaxH();
            if (maxW > 0) w = Math.min(w, maxW);
            if (maxH > 0) h = Math.min(h, maxH);
            w = Math.max(w, 0);
            h = Math.max(h, 0);
            float ax = colX[cell.column] + cell.padLeft, ay = rowY[cell.row] + cell.padTop;
            if ((cell.align & Cell.RIGHT) != 0) ax += areaW - w;
            else if ((cell.align & Cell.LEFT) == 0) ax += (areaW - w) / 2;
            if ((cell.align & Cell.BOTTOM) != 0) ay += areaH - h;
            else if ((cell.align & Cell.TOP) == 0) ay += (areaH - h) / 2;
            // libGDX rounds cell positions and sizes to whole pixels by default; this stub leaves
            // them unrounded.
            cell.actor.a(ax, l() - ay - h, w, h); // y grows upward in the stage
            if (cell.actor instanceof Layout) ((Layout)cell.actor).l_();
        }
    }

    // Adds the extra space evenly to the expanded entries; returns what was added.
    private static float spread(float[] sizes, boolean[] expand, float extra) {
        if (extra <= 0) return 0;
        int n = 0;
        for (boolean e : expand) if (e) n++;
        if (n == 0) return 0;
        // libGDX shares extra space by expand weight; this stub gives each expanded column or row
        // an equal share, so 60 extra over two expanded columns gives 30 each whatever their
        // expand values.
        for (int i = 0; i < sizes.length; i++) if (expand[i]) sizes[i] += extra / n;
        return extra;
    }
}
