package feature.description;

import trader.common.tag.Tag;

import jutils.StringUtils;

/** The display text of a contract description code: the text the language table has for it. */
public final class DescriptionText {
    private final String code;

    public DescriptionText(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The text for the code; the code itself when the table has none. */
    @Override
    public String toString() {
        if (StringUtils.isEmpty(code)) {
            return "";
        }
        String text = new Tag(code).text();
        return StringUtils.isEmpty(text) ? code : text;
    }
}
