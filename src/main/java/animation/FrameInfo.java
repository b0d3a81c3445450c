package animation;

/**
 * One frame of a keyframe animation: where the frame lies and the two values it lies between.
 * AnimatedValueHolder fills one instance again for every frame.
 */
public class FrameInfo<T> {
    private float fraction;
    private float totalRatio;
    private T startValue;
    private T endValue;
    private float currentRatio;
    private float startRatio;
    private float endRatio;

    public FrameInfo<T> set(float fraction, float totalRatio, T startValue, T endValue, float currentRatio, float startRatio, float endRatio) {
        this.fraction = fraction;
        this.totalRatio = totalRatio;
        this.startValue = startValue;
        this.endValue = endValue;
        this.currentRatio = currentRatio;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        return this;
    }
}
