package jclient;

/**
 * The language entry of a contract's details: present for contracts whose material comes in a
 * language, with the language itself when the details name one.
 */
public final class LanguageInfo {

    private final ContractLanguage language;

    public LanguageInfo(ContractLanguage language) {
        this.language = language;
    }

    /** An entry for the ISO code; a blank code gives an entry without a language. */
    public static LanguageInfo of(String code) {
        return new LanguageInfo(code == null || code.trim().isEmpty() ? null : new ContractLanguage(code));
    }

    /** The language; null when the details name none. */
    public ContractLanguage getLanguage() {
        return language;
    }
}
