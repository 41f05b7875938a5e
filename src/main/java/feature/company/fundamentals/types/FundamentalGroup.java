package feature.company.fundamentals.types;

/**
 * The category choice under a section, such as the ratio category or the peer group. Its choices
 * depend on the company and are collected when the section is shown.
 */
public final class FundamentalGroup {

    /** The group of the category choice; it starts without a choice. */
    public static final NewsGroup MAIN = new NewsGroup("GROUP", 4, null);

    private FundamentalGroup() {
    }
}
