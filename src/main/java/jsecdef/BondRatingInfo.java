package jsecdef;

/**
 * The credit ratings of a bond: its identifier and, side by side, the agencies that rate it and
 * the rating each gave.
 */
public class BondRatingInfo {

    private final String identifier;
    private final String[] agencies;
    private final String[] ratings;

    public BondRatingInfo(String identifier, String[] agencies, String[] ratings) {
        this.identifier = identifier == null ? "" : identifier;
        this.agencies = agencies == null ? new String[0] : agencies.clone();
        this.ratings = ratings == null ? new String[0] : ratings.clone();
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The agency names, e.g. MOODY, SP, FITCH. */
    public String[] getAgencies() {
        return agencies;
    }

    /** The rating of the agency at the same index. */
    public String[] getRatings() {
        return ratings;
    }
}
