package norrivio.attribs.blotter;

import java.util.Objects;

/** The extended code a blotter order carries (sent as FIX tag 8341, paired with its identifier). */
public final class ExtendedCode {

    private final String code;

    public ExtendedCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtendedCode && Objects.equals(code, ((ExtendedCode) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
