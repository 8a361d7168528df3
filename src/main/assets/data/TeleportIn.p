emitter: sparks
image: teleportIndicator2
duration: 1000
continuous: true
