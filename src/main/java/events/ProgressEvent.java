/*
 * Immutable event with a progress fraction and an indeterminate flag, both set once in the
 * constructor.
 */
package events;

/** Download progress from 0 to 1. */
public class ProgressEvent {
    public final float progress;
    public final boolean indeterminate;

    public ProgressEvent(float progress, boolean indeterminate) {
        this.progress = progress;
        this.indeterminate = indeterminate;
    }
}
