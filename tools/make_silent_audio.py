#!/usr/bin/env python3
# Writes a tiny silent MP3 (one empty MPEG-1 Layer III frame) for every "data/....mp3" path the game names.
import pathlib, re

root = pathlib.Path(__file__).resolve().parent.parent
# Header: MPEG-1 Layer III, no CRC, 32 kbit/s, 44.1 kHz, mono; 104-byte frame, all side info and data zero.
frame = bytes([0xFF, 0xFB, 0x10, 0xC0]) + bytes(100)
paths = set()
for src in (root / "src/main/java").rglob("*.java"):
    paths.update(re.findall(r'"(data/[^"]+\.mp3)"', src.read_text(encoding="utf-8")))
for path in sorted(paths):
    out = root / "src/main/assets" / path
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_bytes(frame)
    print(out.relative_to(root))
