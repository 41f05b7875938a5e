package feature.pb.data;

/**
 * Whether a request puts money into a model portfolio or takes it out.
 */
public enum InvestmentType {
    /** Money goes into the model: positions are bought. */
    INVEST,
    /** Money comes out of the model: positions are sold. */
    DIVEST
}
