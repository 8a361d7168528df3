emitter: smoke
image: slotSmoke
duration: 1500
continuous: true
