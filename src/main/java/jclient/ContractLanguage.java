package jclient;

import java.util.Locale;

import trader.common.tag.Tag;
import trader.common.tag.TextTag;

/**
 * The language a contract's material is given in, known by its ISO code. Its tag is the language's
 * English name, translated like any other text.
 */
public final class ContractLanguage {

    private final String code;
    private final Tag tag;

    public ContractLanguage(String code) {
        this.code = code == null ? "" : code.trim();
        String name = Locale.forLanguageTag(this.code).getDisplayLanguage(Locale.ENGLISH);
        this.tag = new TextTag(name.isEmpty() ? this.code : name);
    }

    public String getCode() {
        return code;
    }

    /** The tag naming the language. */
    public Tag languageTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContractLanguage && ((ContractLanguage) o).code.equalsIgnoreCase(code);
    }

    @Override
    public int hashCode() {
        return code.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
