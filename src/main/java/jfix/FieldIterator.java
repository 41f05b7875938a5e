/*
 * Reads fields lazily: advance parses one field ahead into m_next, so hasNext only checks it, and
 * next returns it and then parses the following one.
 */
package jfix;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the tag=value fields of a message body in order, repeated tags included. Tokens
 * without a numeric tag are skipped.
 */
public class FieldIterator implements Iterator<FixField> {

    private final String m_body;
    private int m_pos;
    private FixField m_next;

    public FieldIterator(String body) {
        m_body = body == null ? "" : body;
        advance();
    }

    private void advance() {
        m_next = null;
        // Loops past tokens with no '=' after their first char or with a non-numeric tag, so
        // m_next stays null only at the end of the body.
        while (m_next == null && m_pos < m_body.length()) {
            int end = m_body.indexOf(FixMessageBase.SEPARATOR_CHAR, m_pos);
            if (end < 0) {
                end = m_body.length();
            }
            String token = m_body.substring(m_pos, end);
            // Skips the separator; after the last token this moves past the length, which ends the
            // loop.
            m_pos = end + 1;
            int eq = token.indexOf('=');
            if (eq > 0) {
                try {
                    m_next = new FixField(Integer.parseInt(token.substring(0, eq).trim()), token.substring(eq + 1));
                } catch (NumberFormatException e) {
                    m_next = null;
                }
            }
        }
    }

    @Override
    public boolean hasNext() {
        return m_next != null;
    }

    @Override
    public FixField next() {
        if (m_next == null) {
            throw new NoSuchElementException();
        }
        FixField result = m_next;
        advance();
        return result;
    }
}
