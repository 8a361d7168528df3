// Stand-in for the Universal Tween Engine's BaseTween under its short name a_2 (one-line alias of BaseTween).
package aurelienribon.tweenengine;

public abstract class a_2<T> extends BaseTween<T> {}
