/*
 * Computes a value of type T from one frame's info.
 */
package animation;

public interface Evaluator<T> {
    T evaluate(FrameInfo<T> e);
}
