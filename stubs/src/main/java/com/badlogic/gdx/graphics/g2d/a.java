// Stand-in for libGDX's Batch under its short name (g2d.a); all members live in Batch.
package com.badlogic.gdx.graphics.g2d;

public interface a extends Batch {
}
