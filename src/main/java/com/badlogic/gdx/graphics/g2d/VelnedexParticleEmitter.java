/*
 * Adds no behaviour of its own: its three constructors make an empty emitter, read one from a
 * reader, or copy an existing emitter, each passing straight to ParticleEmitter.
 */
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;

/** The emitter type of VelnedexParticleEffect; a libGDX ParticleEmitter. */
public class VelnedexParticleEmitter extends ParticleEmitter {
	public VelnedexParticleEmitter () {
	}

	public VelnedexParticleEmitter (BufferedReader reader) throws IOException {
		super(reader);
	}

	public VelnedexParticleEmitter (ParticleEmitter emitter) {
		super(emitter);
	}
}
