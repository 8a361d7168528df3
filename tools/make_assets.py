#!/usr/bin/env python3
# Writes the placeholder art: both texture atlases (one small PNG page each, every region a solid
# rectangle), the five particle effects in the plain form the ParticleEffect stand-in reads, and
# data/font/Marujo.ttf as a copy of DejaVu Sans. Standard library only.
import pathlib, shutil, struct, zlib

root = pathlib.Path(__file__).resolve().parent.parent
data = root / "src/main/assets/data"

HUES = ["d83a3a", "f08c1e", "f2d531", "4caf50", "3a7bd8", "9b4fd0"]  # piece colours 0..5


def shade(rgb, f):
    c = [int(rgb[i:i + 2], 16) for i in (0, 2, 4)]
    c = [min(255, int(v * f)) if f < 1 else int(v + (255 - v) * (f - 1)) for v in c]
    return "%02x%02x%02x" % tuple(c)


def frames(name, count, w, h, colours):
    return [(name, i, w, h, colours[i % len(colours)]) for i in range(count)]


# (name, index, width, height, colour); index -1 is a single region
SPLASH = [
    ("Background/background", -1, 40, 30, "8ecae6"),
    *frames("beeAnim", 4, 16, 12, ["f2c12e", "e0a800", "f2c12e", "ffd95a"]),
    ("dottedTrail", -1, 4, 4, "ffffff"),
    ("text", -1, 32, 8, "5a3a12"),
    *frames("smoke", 3, 12, 12, ["b0b0b0", "c8c8c8", "9a9a9a"]),
    ("langstroth", -1, 16, 16, "a0622d"),
    ("flower_blue", -1, 8, 8, "3a7bd8"),
    ("flower_purple", -1, 8, 8, "9b4fd0"),
    ("mushroom_blue", -1, 8, 8, "2a4f8f"),
    ("mushroom_purple", -1, 8, 8, "5e2d80"),
]

# Pieces: one hue per colour index, flowers plain, mushrooms darker, honey pots lighter.
GAME = [
    *frames("flower", 6, 16, 16, HUES),
    *frames("mushroom", 6, 16, 16, [shade(c, 0.6) for c in HUES]),
    *frames("honeyPot", 6, 16, 16, [shade(c, 1.5) for c in HUES]),
    *frames("hedgeL", 2, 8, 16, ["2e7d32", "388e3c"]),
    *frames("hedgeR", 2, 8, 16, ["2e7d32", "388e3c"]),
    ("beeHive", -1, 16, 16, "c68a1a"), ("beePiece", -1, 16, 16, "ffcc00"),
    ("dropPiece", -1, 16, 16, "4fc3f7"), ("zPiece", -1, 16, 16, "ff4081"),
    ("web", -1, 16, 16, "e0e0e0"), ("beekeeperhive", -1, 16, 16, "8d6e63"),
    ("beeBack", -1, 12, 12, "ffb300"), ("beeFront", -1, 12, 12, "ffe082"),
    ("honeyPotSpill1", -1, 16, 16, "ffb74d"), ("honeyPotSpill2", -1, 16, 16, "ffa726"),
    ("beeHUD", -1, 16, 16, "ffd54f"), ("beeHUDOutline", -1, 16, 16, "6d4c41"),
    ("moves3", -1, 16, 16, "26a69a"), ("replacePieces", -1, 16, 16, "7e57c2"),
    ("freeSwap", -1, 16, 16, "ec407a"), ("stinger", -1, 16, 16, "455a64"),
    ("honeyMush", -1, 16, 16, "bf8040"), ("wand", -1, 16, 16, "ab47bc"),
    ("wandOutline", -1, 16, 16, "4a148c"),
    *frames("drip", 3, 12, 16, ["ffca28", "ffa000", "ff6f00"]),
    ("dripOutline", -1, 12, 16, "5d4037"),
    # Board parts: pale cells, dark walls, green vines, grey smoke, distinct slot markers.
    ("cell", -1, 16, 16, "f5ecd0"), ("cellBars", -1, 16, 16, "8a8a8a"),
    *frames("wall", 3, 16, 3, ["4e342e", "5d4037", "3e2723"]),
    *frames("vine", 6, 16, 16, ["66bb6a", "4caf50", "43a047", "388e3c", "2e7d32", "1b5e20"]),
    ("exitArrow", -1, 16, 8, "00897b"), ("slotBackground", -1, 16, 16, "e6d3a3"),
    ("slotExit", -1, 16, 16, "80cbc4"), ("slotTeleportBee", -1, 16, 16, "ce93d8"),
    ("slotSmoke", -1, 16, 16, "bdbdbd"), ("fence", -1, 16, 16, "795548"),
    ("beeFence", -1, 16, 16, "a1887f"), ("teleport", -1, 16, 16, "7c4dff"),
    ("teleportIndicator1", -1, 16, 16, "b388ff"), ("teleportIndicator2", -1, 16, 16, "651fff"),
    ("vault", -1, 16, 16, "607d8b"), ("lock", -1, 12, 12, "37474f"),
    ("dottedRule", -1, 32, 2, "8d6e63"), ("dottedRuleLong", -1, 48, 2, "8d6e63"),
    ("dottedRuleShort", -1, 24, 2, "8d6e63"), ("dottedRuleShorter", -1, 16, 2, "8d6e63"),
    *frames("rewards/giftTop", 6, 16, 8, [shade(c, 0.8) for c in HUES]),
    *frames("rewards/giftBottom", 6, 16, 12, HUES),
    # Backgrounds and panels stay light so that black text on them reads well.
    ("backgrounds/greenHoneycomb", -1, 32, 32, "c5e1a5"),
    ("backgrounds/turquoiseHoneycomb", -1, 32, 32, "b2ebf2"),
    ("backgrounds/yellowHoneycomb", -1, 32, 32, "fff59d"),
    ("buyCoins/button", -1, 32, 16, "ffd54f"), ("buyCoins/cloud", -1, 32, 20, "fafafa"),
    ("instructions/cloud1", -1, 32, 20, "fafafa"), ("instructions/cloud2", -1, 32, 20, "eeeeee"),
    *[("instructions/instruction%d" % i, -1, 32, 24, c) for i, c in
      zip(range(1, 6), ["e3f2fd", "e8f5e9", "fff3e0", "f3e5f5", "fce4ec"])],
    ("inviteFriends/background", -1, 32, 32, "fff8e1"), ("inviteFriends/coin", -1, 12, 12, "ffc107"),
    ("inviteFriends/dottedRule", -1, 32, 2, "8d6e63"), ("inviteFriends/hexagonCheck", -1, 12, 12, "43a047"),
    ("inviteFriends/searchBox", -1, 32, 10, "ffffff"), ("inviteFriends/searchIcon", -1, 10, 10, "616161"),
    ("inviteFriends/selectAll.checked", -1, 12, 12, "43a047"),
    ("inviteFriends/selectAll.unchecked", -1, 12, 12, "e0e0e0"),
    ("inviteFriends/sendButton", -1, 32, 16, "ffb300"),
    ("levelEnd/cloud1", -1, 32, 20, "fafafa"), ("levelEnd/cloud2", -1, 32, 20, "eeeeee"),
    ("levelEnd/wand", -1, 16, 16, "ab47bc"), ("levelEnd/wandGrayed", -1, 16, 16, "9e9e9e"),
    ("outOfLives/coin", -1, 12, 12, "ffc107"),
    ("tutorial/arrowCircle", -1, 16, 16, "ff7043"), ("tutorial/arrowLong", -1, 32, 8, "ff7043"),
    ("tutorial/arrowShort", -1, 16, 8, "ff7043"), ("tutorial/cloudRotate", -1, 32, 20, "fafafa"),
    ("tutorial/device", -1, 12, 20, "424242"), ("tutorial/orientationArrow", -1, 16, 16, "ff5722"),
    ("tutorial/tutorialArrow", -1, 16, 16, "ff5722"), ("tutorial/whiteDot", -1, 4, 4, "ffffff"),
    *[("tutorial/" + n, -1, 32, 20, "fafafa") for n in
      ["lev1Cloud1b", "lev1Cloud3c", "lev1CloudA", "lev1CloudB", "lev1CloudC", "lev2Cloud2b",
       "lev2Cloud2c", "lev2Cloud4b", "lev2CloudA", "lev2CloudB", "lev4CloudA"]],
    # Controls: up light, down darker, checked/on green, off grey.
    *frames("skin/commonButton", 6, 32, 16, ["ffe082", "a5d6a7", "90caf9", "ef9a9a", "ce93d8", "fff176"]),
    ("skin/boardWindow", -1, 32, 32, "fff8e1"), ("skin/blueCircle", -1, 16, 16, "42a5f5"),
    ("skin/boosterBackground", -1, 16, 16, "ffecb3"), ("skin/cloudBackdrop", -1, 32, 20, "fafafa"),
    ("skin/cloudSettings", -1, 32, 20, "f5f5f5"), ("skin/cloudSettingsMainMenu", -1, 32, 24, "f5f5f5"),
    ("skin/commentBackground", -1, 32, 16, "fffde7"), ("skin/cursor", -1, 8, 8, "212121"),
    ("skin/episodeButton.overlay", -1, 24, 24, "bcaaa4"), ("skin/episodeButton.up", -1, 24, 24, "ffcc80"),
    ("skin/grayed", -1, 16, 16, "9e9e9e"), ("skin/levelButtonOverlay", -1, 16, 16, "d7ccc8"),
    ("skin/levelLock", -1, 12, 12, "546e7a"), ("skin/livesButton.fill", -1, 24, 16, "e57373"),
    ("skin/livesButton.up", -1, 24, 16, "ffcdd2"), ("skin/coinsButton.up", -1, 24, 16, "ffe082"),
    ("skin/playButton.up", -1, 32, 16, "81c784"), ("skin/selection", -1, 16, 16, "fff176"),
    ("skin/star1", -1, 12, 12, "ffd600"), ("skin/star2", -1, 12, 12, "ffd600"), ("skin/star3", -1, 12, 12, "ffd600"),
    ("skin/transparentDot", -1, 4, 4, "f0f0f0"), ("skin/whiteDot", -1, 4, 4, "ffffff"),
    ("skin/whiteSquare", -1, 8, 8, "ffffff"),
    ("skin/fbLoginButton.up", -1, 32, 16, "90a4e8"), ("skin/fbLogoutButton.up", -1, 32, 16, "7986cb"),
    ("skin/music.on", -1, 16, 16, "66bb6a"), ("skin/music.off", -1, 16, 16, "bdbdbd"),
    ("skin/music.down", -1, 16, 16, "757575"),
    ("skin/sound.on", -1, 16, 16, "66bb6a"), ("skin/sound.off", -1, 16, 16, "bdbdbd"),
    ("skin/sound.down", -1, 16, 16, "757575"),
    ("skin/tiltmode.on", -1, 16, 16, "66bb6a"), ("skin/tiltmode.off", -1, 16, 16, "bdbdbd"),
]
for control, up in [("backButton", "ffcc80"), ("button2", "fff59d"), ("closeButton", "ef9a9a"),
                    ("exitButton", "ffab91"), ("instructionsButton", "b3e5fc"), ("levelButton", "ffe0b2"),
                    ("menu", "dcedc8"), ("playGamesButton", "a5d6a7"), ("playGamesLogoutButton", "c8e6c9"),
                    ("rotate180", "b39ddb"), ("rotateccw", "9fa8da"), ("rotatecw", "90caf9"),
                    ("settingsButton", "cfd8dc"), ("settingsMainMenuButton", "d7ccc8"),
                    ("skipTutorialButton", "ffe082")]:
    GAME.append(("skin/%s.up" % control, -1, 32, 16, up))
    GAME.append(("skin/%s.down" % control, -1, 32, 16, shade(up, 0.7)))


def png(width, height, pixels):
    raw = b"".join(b"\0" + bytes(pixels[y * width * 4:(y + 1) * width * 4]) for y in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def atlas(folder, regions, width=256):
    # Shelf packing, tallest first, one pixel apart.
    placed, x, y, shelf = [], 0, 0, 0
    for r in sorted(regions, key=lambda r: -r[3]):
        if x + r[2] > width:
            x, y, shelf = 0, y + shelf + 1, 0
        placed.append((r, x, y))
        x, shelf = x + r[2] + 1, max(shelf, r[3])
    height = y + shelf
    pixels = bytearray(width * height * 4)
    for (name, index, w, h, colour), px, py in placed:
        rgba = bytes.fromhex(colour) + b"\xff"
        for row in range(py, py + h):
            pixels[(row * width + px) * 4:(row * width + px + w) * 4] = rgba * w
    out = data / folder
    out.mkdir(parents=True, exist_ok=True)
    (out / "pack.png").write_bytes(png(width, height, pixels))
    lines = ["", "pack.png", "size: %d,%d" % (width, height), "format: RGBA8888",
             "filter: Linear,Linear", "repeat: none"]
    for (name, index, w, h, colour), px, py in sorted(placed, key=lambda p: (p[0][0], p[0][1])):
        lines += [name, "  xy: %d, %d" % (px, py), "  size: %d, %d" % (w, h), "  index: %d" % index]
    (out / "pack.atlas").write_text("\n".join(lines) + "\n")
    print(out / "pack.atlas", len(regions), "regions,", "%dx%d" % (width, height))


# Particle effects: "emitter:" starts an emitter; image names a region of data/atlas/pack.atlas,
# duration is in milliseconds, a continuous emitter never finishes, offsets are low min and max.
EFFECTS = {
    "PollenPuff": [("pollen", "skin/whiteDot", 600, False, None)],
    "Smoke": [("smoke", "slotSmoke", 1500, True, None)],
    "BrickBreak": [("shards", "cellBars", 700, False, (0.3, 0.3))],
    "TeleportOut": [("sparks", "teleportIndicator1", 1000, True, None)],
    "TeleportIn": [("sparks", "teleportIndicator2", 1000, True, None)],
}

if __name__ == "__main__":
    atlas("atlasSplash", SPLASH)
    atlas("atlas", GAME)
    for name, emitters in EFFECTS.items():
        text = []
        for emitter, image, duration, continuous, x_offset in emitters:
            text += ["emitter: " + emitter, "image: " + image, "duration: %d" % duration,
                     "continuous: %s" % str(continuous).lower()]
            if x_offset:
                text.append("xOffset: %s %s" % x_offset)
        (data / (name + ".p")).write_text("\n".join(text) + "\n")
    (data / "font").mkdir(parents=True, exist_ok=True)
    shutil.copyfile("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf", data / "font/Marujo.ttf")
