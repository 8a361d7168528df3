/*
 * Builds an invite panel holding a header with a title and search bar, a reward line, a select-all
 * row, a send button, a divider, a FriendGrid and a back button, all sized from the constructor's
 * width and height. Typing in the search field filters Episode.episodes into filteredFriends and
 * feeds the result to FriendGrid.setFriends. The select-all row and setSelectAllChecked drive
 * FriendGrid.selectAll and deselectAll. Send passes the grid's selected strings to
 * Globals.platform.sendInvites. D repositions the background and content and then re-runs the
 * grid's own D.
 */
package com.almelin.freebeez.widgets;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.almelin.freebeez.GameAssets;
import com.almelin.freebeez.Sounds;
import com.almelin.freebeez.config.Globals;
import com.almelin.freebeez.platform.Episode;

public class InviteFriendsPanel extends com.badlogic.gdx.scenes.scene2d.ui.o {
    /**
     * Records the last value given to the constructor or setSelectAllChecked; the search filter
     * reads selectAllBox.i_() instead.
     */
    private boolean selectAllChecked;
    private boolean compact;
    private Image background;
    private Label titleLabel;
    private SearchBar searchBar;
    private Label earnLabel;
    private Image coinIcon;
    private Label subtitleLabel;
    /**
     * Cleared and refilled on each keystroke, then passed to setFriends, so the grid receives the
     * same Array instance every time.
     */
    private Array<Episode> filteredFriends;
    private com.badlogic.gdx.scenes.scene2d.ui.Button selectAllBox;
    private Table selectAllRow;
    private Image divider;
    private FriendGrid friendGrid;
    private SendButton sendButton;
    private BackButton dismissButton;
    private Table content;

    public InviteFriendsPanel(float width, float height, boolean selectAllChecked, boolean compact) {
        this.selectAllChecked = selectAllChecked;
        this.compact = compact;

        background = new Image(GameAssets.skin.g("backgrounds/turquoiseHoneycomb"),
                Scaling.fill);

        // aspect chooses the title font and the grid's column count: 1280×720 gives 1.78, so
        // fontMediumLarger and 4 columns when not compact; 1024×768 gives 1.33, so fontMediumLarge
        // and 3 columns.
        float aspect = width / height;
        titleLabel = new Label("Invite Friends", GameAssets.skin,
                aspect > 1.5f ? "fontMediumLarger" : "fontMediumLarge", "black");
        searchBar = new SearchBar(GameAssets.skin, height * 0.1f);
        earnLabel = new Label("Earn 10", GameAssets.skin, "fontMediumSmaller", "black");
        coinIcon = new Image(GameAssets.skin.g("inviteFriends/coin"),
                Scaling.fill);
        subtitleLabel = new Label("for each friend who accepts!", GameAssets.skin,
                "fontMediumSmaller", "black");

        // The capacity is the episode count, which is the most the filter can add.
        filteredFriends = new Array<Episode>(Episode.episodes.b);
        selectAllBox = new com.badlogic.gdx.scenes.scene2d.ui.Button(GameAssets.skin, "selectAllStyle");
        selectAllBox.a(Touchable.disabled);
        selectAllRow = new Table();
        selectAllRow.a(Touchable.enabled);
        // The box is given Touchable.disabled and the row Touchable.enabled; the row's listener
        // calls h_() on the box, then reads i_() to choose selectAll or deselectAll.
        selectAllRow.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                selectAllBox.h_();
                if (selectAllBox.i_()) {
                    friendGrid.selectAll();
                } else {
                    friendGrid.deselectAll();
                }
            }
        });


        // At height 720 the box cell gets 115.2, and the second value scales that by
        // selectAllBox.L() / K().
        selectAllRow.d(selectAllBox)
                .b(height * 0.16f).c(height * 0.16f *
                selectAllBox.L() / selectAllBox.K())
                .j();
        selectAllRow.d(new Label("Select All",
                GameAssets.skin,
                "fontVerySmall", "black"));

        divider = new Image(GameAssets.skin, "inviteFriends/dottedRule");

        // At 22% of the height, itemSize is 158.4 for a height of 720; the body cell below reuses
        // it as 2.5 × itemSize.
        float itemSize = height * 0.22f;
        friendGrid = new FriendGrid(itemSize, compact ? 2 : aspect < 1.7f ? 3 : 4);

        sendButton = new SendButton("Send");
        sendButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                // Sends whatever the grid's list holds at click time, then calls a(false) on the
                // panel, as the dismiss button also does.
                Globals.platform.sendInvites(friendGrid.getSelectedNames());
                InviteFriendsPanel.this.a(false);
            }
        });

        dismissButton = new BackButton();
        dismissButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                Sounds.SoundEnum.BUTTON_CLICK.playFull();
                InviteFriendsPanel.this.a(false);
            }
        });

        Table headerTable = new Table();
        headerTable.a(GameAssets.skin.g("inviteFriends/background"));
        headerTable.d(titleLabel)
                .k(height * 0.03f);
        headerTable.d(searchBar)
                .b(searchBar.textWidth)
                .c(searchBar.height);

        Table earnTable = new Table();
        earnTable.d(earnLabel).f().k(height * 0.02f);
        earnTable.d(coinIcon).a(height * 0.13f);
        earnTable.d(subtitleLabel).e().i(height * 0.02f);

        Table sendTable = new Table();
        sendTable.d(selectAllRow).j();
        sendTable.d(sendButton).h(height * 0.04f).a(sendButton.k() * 1.2f);

        Table bodyTable = new Table();
        bodyTable.d(sendTable).d().k(height * 0.07f);
        bodyTable.d(divider)
                .b(height * 0.6f * divider.K() / divider.L())
                .c(height * 0.6f);
        bodyTable.d(friendGrid)
                .d(friendGrid.K()).e(friendGrid.K()).f(itemSize * 2.5f).d();

        content = new Table();
        content.d(headerTable)
                .b(width * 0.95f).c(height * 0.21f).j();
        content.d(earnTable).e().i(width * 0.04f).j();
        content.d(bodyTable).e().i(width * 0.04f).h(height * 0.03f);
        b(background);
        b(content);
        b(dismissButton);
        a(false);
        // Runs last because it touches searchBar, selectAllBox and friendGrid, which are assigned
        // only above.
        setSelectAllChecked(selectAllChecked);

        c(width, height);
    }

    /**
     * One flag feeds searchBar.setFocused and selectAllBox.d, and chooses between selectAll and
     * deselectAll on the grid.
     */
    public void setSelectAllChecked(boolean selectAllChecked) {
        this.selectAllChecked = selectAllChecked;
        searchBar.setFocused(selectAllChecked);
        selectAllBox.d(selectAllChecked);
        if (selectAllChecked) {
            friendGrid.selectAll();
        } else {
            friendGrid.deselectAll();
        }
    }

    @Override
    public void D() {
        // Each child gets the panel's k() and l(), then half the panel size minus half its own; at
        // 800×600 with children of the same size, both offsets are 0.
        float width = k(), height = l();
        background.c(width, height);
        background.a(width / 2 - background.k() / 2,
                height / 2 - background.l() / 2);
        content.c(width, height);
        content.a(width / 2 - content.k() / 2,
                height / 2 - content.l() / 2);
        // Called explicitly so the grid recomputes from itemSize whenever the panel runs D.
        friendGrid.D();
        dismissButton.setBoundsScaled(height);
    }

    public class SendButton extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {
        public Image icon = new Image(GameAssets.skin, "inviteFriends/sendButton");

        public SendButton(String text) {
            super(text, GameAssets.skin, "sendButton");

            icon.a(Scaling.fill);
            a(0, icon);
        }

        /**
         * D multiplies the icon's l() by this ratio to get the value it passes to icon.d.
         */
        public float getIconAspect() {
            return icon.y().e() / icon.y().f();
        }

        @Override
        public void D() {
            super.D();

            // The icon's values derive from aa(): first 2.7 × aa().L(), then that result scaled by
            // getIconAspect. The icon is offset half its k() left of aa()'s midpoint, and 0.54 ×
            // its l() below aa()'s vertical midpoint.
            icon.e(aa().L() * 2.7f);
            icon.d(icon.l() * getIconAspect());
            icon.a(aa().k() / 2 - icon.k() / 2,
                    aa().l() / 2 - icon.l() * 0.54f);
        }
    }

    /**
     * The layout depends only on the height given to the constructor; D refreshes textWidth, which
     * the header cell reads.
     */
    private class SearchBar extends com.badlogic.gdx.scenes.scene2d.ui.o {
        float textWidth, height;
        private Image inputField, searchIcon;
        private TextField textField;

        SearchBar(Skin skin, float height) {
            this.height = height;

            inputField = new Image(skin, "inviteFriends/searchBox");
            searchIcon = new Image(GameAssets.skin, "inviteFriends/searchIcon");
            searchIcon.a(Scaling.fit);

            textField = new TextField("",
                    new TextField.TextFieldStyle(GameAssets.smallFont, Color.BLACK,
                            GameAssets.skin.g("skin/cursor"),
                            GameAssets.skin.g("skin/selection"),
                            GameAssets.skin.g("skin/transparentDot")));
            textField.a("Search friends...");
            // J().k receives the skin color searchGreen once the style is in place.
            textField.J().k = GameAssets.skin.a("searchGreen");
            textField.a(new TextField.TextFieldListener() {
                @Override
                public void a(TextField textField, char c) {
                    filteredFriends.d();
                    String text = textField.Q().toLowerCase();
                    if (text.isEmpty()) {
                        filteredFriends.a(Episode.episodes);
                    } else {
                        for (int i = 0; i < Episode.episodes.b; i++) {
                            Episode f = Episode.episodes.a(i);
                            String name = f.name.toLowerCase();
                            String description = f.description.toLowerCase();
                            if (name.startsWith(text) || description.startsWith(text)) {
                                filteredFriends.a(f);
                            }
                        }
                    }
                    friendGrid.setFriends(filteredFriends, selectAllBox.i_());
                }
            });
            textField.a(new InputListener() {
                @Override
                public boolean b(InputEvent event, int keycode) {
                    // BACK calls a(false) on the panel and setFocused(true) on this bar; false is
                    // returned for every key.
                    if (keycode == Input.Keys.BACK) {
                        InviteFriendsPanel.this.a(false);
                        setFocused(true);
                    }
                    return false;
                }
            });


            b(inputField);
            b(searchIcon);
            b(textField);

            setFocused(true);
            D();
        }

        @Override
        public void D() {
            super.D();
            float h = height;

            // With h = 50, the icon gets 5, 5, 40, 40. The text field starts 10 past the icon's
            // i() + k(), and its third value is 40 scaled by inputField.K() / L(). inputField runs
            // from 0 to 5 past the text field, and textWidth is its right edge.
            searchIcon.a(h * 0.1f, h * 0.1f, h * 0.8f, h * 0.8f);
            textField.a(searchIcon.i() + searchIcon.k() + h * 0.2f, h * 0.1f,
                    h * 0.8f * inputField.K() / inputField.L(), h * 0.8f);
            inputField.a(0, 0, textField.i() + textField.k() + h * 0.1f, h);

            textWidth = inputField.i() + inputField.k();
        }

        /**
         * The flag goes to textField.f. When true, the bar gets 0.7, 0.7, 0.7, 1 and the icon gets
         * Color.e; when false, both get Color.c.
         */
        public void setFocused(boolean focused) {
            textField.f(focused);
            if (focused) {
                b(0.7f, 0.7f, 0.7f, 1);
                searchIcon.a(Color.e);
            } else {
                a(Color.c);
                searchIcon.a(Color.c);
            }
        }
    }
}
