// Stand-in for the Universal Tween Engine's TweenManager by its real name (one-line alias of h).
package aurelienribon.tweenengine;

public class TweenManager extends h {}
