package talrenex;

/** Which amount of a trade a commission entry is about. */
public enum CommissionType {
    /** The broker's commission. */
    COMMISSION,
    /** The fees other than commission. */
    FEES
}
