package app.data;

/** Starts a log or label text. */
public final class MessageBuilder {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
