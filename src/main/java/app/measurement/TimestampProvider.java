/*
 * One-method interface that returns a timestamp as a long.
 */
package app.measurement;

public interface TimestampProvider {
    public long getTimestamp();
}
