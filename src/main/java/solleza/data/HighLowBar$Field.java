/*
 * Enumerates a bar's high, low, open and close fields, each tied to its display tag from Tags.
 */
package solleza.data;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum HighLowBar$Field {
    HIGH(Tags.HIGH),
    LOW(Tags.LOW),
    OPEN(Tags.OPEN),
    CLOSE(Tags.CLOSE),
    ;

    private final Tag m_tag;

    private HighLowBar$Field(Tag key)
    {
        m_tag = key;
    }

    public Tag tag()
    {
        return m_tag;
    }
}
