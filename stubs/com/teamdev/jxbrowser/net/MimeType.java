// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.net;

/** The type of a response's content. */
public final class MimeType {
    private final String value;

    private MimeType(String value) {
        this.value = value;
    }

    public static MimeType of(String value) {
        return new MimeType(value);
    }

    public String value() {
        return value;
    }
}
