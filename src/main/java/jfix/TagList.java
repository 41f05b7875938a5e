package jfix;

import java.util.ArrayList;

/**
 * A list of message field tags, such as the fields a request asks the server to fill. It is
 * written as the tags in list order, separated by commas.
 */
public class TagList extends ArrayList<Integer> {
    private static final long serialVersionUID = 1L;

    /** Writes the tags, in list order, separated by commas. */
    public void appendTo(StringBuffer buffer) {
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                buffer.append(',');
            }
            buffer.append(get(i));
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        appendTo(buffer);
        return buffer.toString();
    }
}
