emitter: sparks
image: teleportIndicator1
duration: 1000
continuous: true
