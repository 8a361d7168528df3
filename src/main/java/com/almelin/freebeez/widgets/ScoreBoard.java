/*
 * Ranks episodes by their highest level in one game mode, in descending order, and shows each as a
 * row in a SnappingDragBox laid out vertically or horizontally. The constructor scores and sorts
 * entries with insertEntry, then builds a row for each entry that has a view. The c override
 * derives one dimension from the other using visibleRows. D sizes the cells and passes one snap
 * offset per scroll step to setSnapYs or setSnapXs.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Progress;
import com.almelin.freebeez.platform.Episode;

public class ScoreBoard extends SnappingDragBox {
    /**
     * Ratios shared by c and D; since offsetRatio is 0, the two offset values given to vertical
     * row cells are always 0.
     */
    private final float rowHeightRatio = 1.0f;
    private final float barRatio = 2.1f;
    private final float gapRatio = 0.05f;
    private final float offsetRatio = 0;
    private final float spacingRatio = 0.1f;
    private boolean vertical;
    public Table table;
    public Array<Episode> entries;
    private int visibleRows;

    public ScoreBoard(int gameMode, float width, float height,
                      int maxRows, boolean vertical) {
        super(new Table(), !vertical, vertical, true);
        table = (Table) P();
        b(vertical, !vertical);
        r(0.5f);
        this.vertical = vertical;

        entries = new Array<Episode>(true, 3);
        // A score is getLevelHi(gameMode), or 0 without progress; only positive scores are
        // inserted, so episodes with no level stay off the board.
        for (int i = 0; i < Episode.episodesByName.c; i++) {
            Episode character = Episode.episodesByName.a(i);
            if (character.progress != null) {
                character.order = character.progress.getLevelHi(gameMode);
            } else {
                character.order = 0;
            }
            if (character.order > 0) {
                insertEntry(character);
            }
        }

        // All row building sits inside this check, so with no instance, entries are collected and
        // sorted but no rows are added.
        if (Episode.getInstance() != null) {
            Episode.getInstance().order = Progress.current.getLevelHi(gameMode);
            if (Episode.getInstance().order > 0) {
                insertEntry(Episode.getInstance());
            }

            for (int i = 0; i < entries.b; i++) {
                Episode character = entries.a(i);
                // An entry with no view gets neither a row nor a divider.
                if (character.view != null) {
                    character.view.a(Scaling.fit);
                    Table row = new Table();
                    // Vertical rows hold rank badge, view, score and name, with a divider after
                    // every entry but the last, so table children alternate row, divider; D's
                    // parity test relies on this.
                    if (vertical) {
                        row.d(new RankBadge(i + 1))
                                .a(width * 0.25f)
                                .a(4);
                        row.d(character.view)
                                .g().b()
                                .a(width * 0.36f);
                        row.d(new Label(
                                Integer.toString(character.order),
                                GameAssets.skin,
                                "fontSmall", "redScore"))
                                .j();
                        row.d(new Label(
                                character.name,
                                GameAssets.skin,
                                "fontVerySmall", "black"))
                                .b(3);
                        table.d(row).g().b().j();
                        if (i < entries.b - 1) {
                            table.d(new Image(
                                    GameAssets.skin.g("dottedRuleLong"),
                                    Scaling.fit))
                                    .b(width).c(width * spacingRatio)
                                    .j();
                        }
                    } else {
                        // A horizontal row starts with a label such as "2. Bee", followed by the
                        // view and the score.
                        row.d(new Label(
                                Integer.toString(i + 1) + ". " +
                                        character.name,
                                GameAssets.skin,
                                "fontVerySmall", "black"))
                                .j();
                        row.d(character.view).g().b().j();
                        row.d(new Label(Integer.toString(character.order),
                                GameAssets.skin, "fontSmall", "redScore"));
                        table.d(row).g().b();
                    }
                }
            }
        }
        visibleRows = Math.min(maxRows, entries.b);
        c(width, height);  // important to set size before capping snap positions!
        D();
    }

    @Override
    public void c(float width, float height) {
        // Vertical: width 210 with 3 visible rows gives height 210 × (3/2.1 + 0.1 × 2) = 342.
        // Horizontal: height 100 with 3 rows gives width 1.1 × 100 × 3 = 330.
        if (vertical) {
            height = width * (rowHeightRatio / barRatio * visibleRows + spacingRatio *
                    (visibleRows - 1));
        } else {
            width = (rowHeightRatio + spacingRatio) * height * visibleRows;
        }
        super.c(width, height);
    }

    @Override
    public void D() {
        super.D();
        float width = k();
        float height = l();

        if (vertical) {
            float rowHeight = rowHeightRatio / barRatio * width;
            Cell cell;
            for (int i = 0; i < table.A().b; i++) {
                // Odd children are dividers, given width and width × 0.1; even children are rows,
                // given width and width / 2.1 (100 for width 210).
                if (i % 2 == 1) {
                    cell = table.Q().a(i);
                    cell.b(width).c(width * spacingRatio);
                } else {
                    cell = table.Q().a(i);
                    cell.b(width).c(width / barRatio)
                            .h(width * offsetRatio).j(width * offsetRatio);
                }
            }
            // Five children give 3 rows. ys never has fewer than one element; 5 rows with 3
            // visible at width 210 give stops 0, 121 and 242.
            int rows = (table.A().b + 1) / 2;
            float[] ys = new float[Math.max(1, rows - visibleRows + 1)];
            ys[0] = 0;
            for (int i = 1; i < ys.length; i++) {
                ys[i] = ys[i - 1] + rowHeight + width * spacingRatio;
            }
            setSnapYs(ys);
            // For 3 rows at width 210 this is 3 × 100 + 2 × 21 = 342, the same height c yields
            // when every row is visible.
            table.c(width,
                    rows * rowHeight +
                            (rows - 1) * width * spacingRatio);
        } else {
            // Each cell takes 1.1 × height; 5 entries, 3 visible, at height 100 give x stops 0,
            // 110 and 220 and a table width of 550.
            float cellWidth = (rowHeightRatio + spacingRatio) * height;
            for (int i = 0; i < table.A().b; i++) {
                table.Q().a(i).b(height * rowHeightRatio).c(height)
                        .i(height * gapRatio).k(height * gapRatio);
            }
            float[] xs = new float[Math.max(1, table.A().b - visibleRows + 1)];
            for (int i = 0; i < xs.length; i += 1) {
                xs[i] = i * cellWidth;
            }
            setSnapXs(xs);
            table.c(table.A().b * cellWidth, l());
        }
    }

    /**
     * Steps past every entry with a strictly higher order and passes that index to entries.b; with
     * [9,5,5], a new 5 stops at index 1, ahead of the equal scores.
     */
    private void insertEntry(Episode character) {
        int i = 0;
        while (i < entries.b && entries.a(i).order > character.order) {
            i++;
        }
        entries.b(i, character);
    }

    private class RankBadge extends com.badlogic.gdx.scenes.scene2d.ui.o {
        private Label rankLabel;
        private Image circleImage;

        public RankBadge(int rank) {

            rankLabel = new Label(Integer.toString(rank), GameAssets.skin,
                    "fontVerySmall", "white");
            circleImage = new Image(
                    GameAssets.skin.g("skin/blueCircle"),
                    Scaling.fit);
            b(circleImage);
            b(rankLabel);
        }

        @Override
        public void D() {
            super.D();
            // The circle gets 0, 0, l(), l(); the label sits at 41% of k() and 60% of l(), each
            // less half its own size.
            circleImage.a(0, 0, l(), l());
            rankLabel.a(k() * 0.41f - rankLabel.K() / 2,
                    l() * 0.6f - rankLabel.l() / 2);
        }
    }
}
