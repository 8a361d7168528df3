emitter: shards
image: cellBars
duration: 700
continuous: false
xOffset: 0.3 0.3
