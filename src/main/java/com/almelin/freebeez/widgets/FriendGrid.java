/*
 * Lays out up to 20 Episode entries as FriendItem buttons in rows of `columns` inside a
 * SnappingDragBox, and tracks the checked ones as a list of backgroundPath strings. setFriends
 * rebuilds the grid from an Episode array and takes each item from itemCache, so an item built
 * once is reused. Each FriendItem's change listener edits the shared selectedNames list, and
 * selectAll and deselectAll rewrite that list across every cached item. The D override computes
 * sizes from itemSize and visibleCount, so it must run after setFriends, which is the order the
 * constructor uses.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.platform.Episode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendGrid extends SnappingDragBox {
    /**
     * Runs after the super(...) call returns, casting P() to Table; every grid call in this class
     * goes through this field.
     */
    private Table grid = (Table) P();
    private float itemSize;
    /**
     * Nothing in this class removes entries, so items that drop out of the grid after filtering
     * stay cached along with their listeners.
     */
    private com.badlogic.gdx.utils.ObjectMap<Episode, FriendItem> itemCache;
    float itemWidth;
    /**
     * Shared by every FriendItem listener, selectAll and deselectAll, and handed out as the same
     * List object by getSelectedNames.
     */
    private List<String> selectedNames;
    int columns, visibleCount;

    public FriendGrid(float itemSize, int columns) {
        super(new Table(), false, false, true);
        b(true, false);
        r(0.5f);

        this.columns = columns;
        this.itemSize = itemSize;

        itemCache = new com.badlogic.gdx.utils.ObjectMap<Episode, FriendItem>(
                Math.min(Episode.episodes.b, 20));
        selectedNames = new ArrayList<String>(5);

        // Must come before D(), which reads the visibleCount that setFriends assigns.
        setFriends(Episode.episodes, false);
        D();
    }

    public void setFriends(Array<Episode> episodes, boolean selected) {
        grid.d();
        if (episodes.b > 0) {
            // With 25 episodes and 3 columns, 20 items are added: six groups of 3, then 2, because
            // grid.P() is called after each third item.
            int count = Math.min(episodes.b, 20);
            int x = 0;
            for (int i = 0; i < count; i++) {
                FriendItem item = getItem(episodes.a(i));
                grid.d(item)
                        .b(itemSize * 1.5f)
                        .c(itemSize)
                        .i(itemSize * 0.05f)
                        .k(itemSize * 0.05f);
                if (++x >= columns) {
                    grid.P();
                    x = 0;
                }
            }
        }
        // Equals the width of one row in items: 2 episodes with 4 columns give 2, while 30
        // episodes give 4.
        visibleCount = Math.min(episodes.b, columns);

        // selectAll walks every cached item, so items cached by earlier calls but absent from this
        // array are checked too.
        if (selected) {
            selectAll();
        }
    }

    List<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * A FriendItem is built only when itemCache.d(episode) fails, and is then stored with
     * itemCache.a. A null episode.view first gets a placeholder Image from mushroomRegions, and
     * loadPicture is called with musicPath and the episode.
     */
    private FriendItem getItem(final Episode episode) {
        FriendItem item;
        if (itemCache.d(episode)) {
            item = itemCache.a(episode);
        } else {
            if (episode.view == null) {
                episode.view = new Image(GameAssets.mushroomRegions.a(3));
                Globals.platform.loadPicture(episode.musicPath, episode, null);
            }
            episode.view.a(Scaling.fit);
            item = new FriendItem(episode, itemSize);
            itemCache.a(episode, item);
        }
        return item;
    }

    @Override
    public void D() {
        super.D();

        // With itemSize 100 and visibleCount 3, the grid's first c value is 160 × 3 = 480, and the
        // box's second value is capped at 250.
        itemWidth = itemSize * 1.6f;
        grid.c(itemWidth * visibleCount,
                grid.Y() * itemSize);

        c(grid.k(),
                Math.min(itemSize * 2.5f, grid.l()));

    }

    public void selectAll() {
        selectedNames.clear();
        Iterator<Episode> iterator = itemCache.e().a();
        while (iterator.hasNext()) {
            Episode episode = iterator.next();
            FriendItem item = itemCache.a(episode);
            item.d(true);
            // Two episodes sharing a backgroundPath add it only once.
            if (!selectedNames.contains(episode.backgroundPath)) {
                selectedNames.add(episode.backgroundPath);
            }
        }
    }

    public void deselectAll() {
        selectedNames.clear();
        Iterator<FriendItem> iterator = itemCache.d().a();
        while (iterator.hasNext()) {
            FriendItem item = iterator.next();
            item.d(false);
        }
    }

    /**
     * Stacks the episode's view under a translucent checkMark, followed by a label of iconPath
     * passed through Globals.truncate with 22.
     */
    private class FriendItem extends com.badlogic.gdx.scenes.scene2d.ui.Button {
        Image checkMark;

        FriendItem(Episode episode, float size) {
            super(GameAssets.skin, "offsetStyle");
            final Episode _episode = episode;
            a(new ChangeListener() {
                @Override
                public void a(ChangeListener.ChangeEvent event, Actor actor) {
                    // Depending on i_(), the path is added once or removed, and checkMark.a gets
                    // the matching flag.
                    if (FriendItem.this.i_()) {
                        if (!selectedNames.contains(_episode.backgroundPath)) {
                            selectedNames.add(_episode.backgroundPath);
                        }
                        checkMark.a(true);
                    } else {
                        selectedNames.remove(_episode.backgroundPath);
                        checkMark.a(false);
                    }
                }

            });

            a(new ClickListener() {
                @Override
                public void b(InputEvent event, float x, float y) {
                    Sounds.SoundEnum.BUTTON_CLICK.playFull();
                }
            });

            com.badlogic.gdx.scenes.scene2d.ui.i stack = new com.badlogic.gdx.scenes.scene2d.ui.i();
            stack.d(episode.view);
            // checkMark is assigned here, and the change listener above depends on it being set.
            stack.d(checkMark = new Image(GameAssets.skin,
                    "inviteFriends/hexagonCheck"));
            checkMark.b(1, 1, 1, 0.6f);
            checkMark.a(Scaling.fill);
            d(stack)
                    .a(size * 0.7f).j();
            d(new Label(Globals.truncate(episode.iconPath, 22), GameAssets.skin,
                    "fontTiny", "black")).j(size * 0.1f);

            // New items start from the same false pair that deselectAll applies.
            checkMark.a(false);
            d(false);
        }
    }
}
