/*
 * Supplies a value for each animation frame: interpolate fills the instance's frame info with the
 * fraction, ratios and start and end values, then passes it to getValue, which here ignores it and
 * returns the stored value.
 */
package animation;

import keyframe.KeyframeAnimation;

public class AnimatedValueHolder<T> {
    /**
     * Created once per instance and refilled through set on every interpolate call.
     */
    private final FrameInfo<T> evaluatorHolder = new FrameInfo<>();
    private KeyframeAnimation<?, ?> animator;
    protected T value = null;

    public AnimatedValueHolder(T value) {
        this.value = value;
    }

    public AnimatedValueHolder() {
    }

    public final void setAnimator(KeyframeAnimation<?, ?> animator) {
        this.animator = animator;
    }

    public T getValue(FrameInfo<T> evaluator) {
        return value;
    }

    // Fills the shared frame info and asks getValue for the value of this frame
    public final T interpolate(float fraction, float totalRatio, T startValue, T endValue, float currentRatio, float startRatio, float endRatio) {
        return getValue(evaluatorHolder.set(fraction, totalRatio, startValue, endValue, currentRatio, startRatio, endRatio));
    }
}
