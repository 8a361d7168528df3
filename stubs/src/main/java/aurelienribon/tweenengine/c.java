// Stand-in for the Universal Tween Engine's Tween under its short name c (one-line alias of Tween).
package aurelienribon.tweenengine;

public final class c extends Tween { private c() {} }
