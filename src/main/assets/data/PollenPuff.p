emitter: pollen
image: skin/whiteDot
duration: 600
continuous: false
