package jclient;

import java.util.Objects;

/**
 * Why a short sale is exempt from the short sale rules: the code the order carries and the text
 * shown for it.
 */
public final class ExemptReason {

    private final int code;
    private final String text;

    public ExemptReason( int code, String text) {
        this.code = code;
        this.text = text == null ? "" : text;
    }

    public int code() { return code; }

    /** True when an exemption code is set, which the order must then carry. */
    public boolean reasonNeeded() { return code != 0; }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof ExemptReason && (( ExemptReason) o).code == code;
    }

    @Override
    public int hashCode() {
        return Objects.hash( code);
    }

    @Override
    public String toString() {
        return text.isEmpty() ? String.valueOf( code) : text;
    }
}
