package feature.company.fundamentals.types;

/**
 * The choice under a category, such as one peer of a peer group. Its choices depend on the
 * category picked and are collected when the category is shown.
 */
public final class FundamentalSubgroup {

    /** The group of the subcategory choice; it starts without a choice. */
    public static final NewsGroup MAIN = new NewsGroup("SUBGROUP", 5, null);

    private FundamentalSubgroup() {
    }
}
