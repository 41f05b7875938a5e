package feature.company.fundamentals;

/**
 * Where the content of a fundamentals section comes from.
 */
public enum SectionType {
    /** The fundamentals subscription's own reports. */
    FUNDAMENTALS,
    /** The reports of the news vendor's fundamentals service. */
    VENDOR,
    /** The reports kept from the older fundamentals service. */
    LEGACY,
    /** Content the account is entitled to without a subscription. */
    ACCOUNT,
    /** No content: the section only takes its place in the list. */
    NONE
}
