package feature.performance;

/**
 * A performance source whose positions come from an away (third-party) connection rather than
 * from the broker's own accounts; their greeks tips say so.
 */
public interface AwayConnectionSource {

    /** The name of the away connection the positions come from. */
    String getAwayConnectionName();
}
