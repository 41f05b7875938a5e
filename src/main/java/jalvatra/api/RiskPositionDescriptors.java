package jalvatra.api;

import java.math.BigDecimal;

/**
 * Keys of the extended attributes a risk position carries: realized and mark-to-market P&L for
 * the month and the year to date, in the position's currency and in the base currency.
 */
public final class RiskPositionDescriptors {

    private RiskPositionDescriptors() {
    }

    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_REALIZED_MTD = amount("PnlRealizedMtd");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_REALIZED_MTD_BASE = amount("PnlRealizedMtdBase");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_REALIZED_YTD = amount("PnlRealizedYtd");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_REALIZED_YTD_BASE = amount("PnlRealizedYtdBase");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_MTM_MTD = amount("PnlMtmMtd");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_MTM_MTD_BASE = amount("PnlMtmMtdBase");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_MTM_YTD = amount("PnlMtmYtd");
    public static final ExtendedAttributeDescriptor<BigDecimal> PNL_MTM_YTD_BASE = amount("PnlMtmYtdBase");

    private static ExtendedAttributeDescriptor<BigDecimal> amount(String name) {
        return new ExtendedAttributeDescriptor<>(name, BigDecimal.class);
    }
}
