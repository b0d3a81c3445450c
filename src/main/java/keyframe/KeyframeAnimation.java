package keyframe;

/**
 * An animation between keyframes of type K that yields values of type A; AnimatedValueHolder
 * keeps the one it belongs to.
 */
public abstract class KeyframeAnimation<K, A> {
}
