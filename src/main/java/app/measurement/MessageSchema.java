/*
 * Lists the per-type operations on a message T: create, size, check, hash, compare, merge, parse,
 * freeze and write. mergeFromBytes reads data from position up to limit into an existing message
 * and throws InvalidMessageException on bad input.
 */
package app.measurement;

public interface MessageSchema<T> {

    T newInstance();

    int getSerializedSize(T message);

    boolean isInitialized(T message);

    int getHashCode(T message);

    boolean isEqual(T message, T another);

    void mergeFrom(T targetMessage, T sourceMessage);

    void mergeFromBytes(T message, byte[] data, int position, int limit, ParseContext extensionRegistry)
            throws InvalidMessageException;

    void makeImmutable(T message);

    void writeTo(T message, MessageWriter writer) throws OutputBuffer.WriteException;
}
