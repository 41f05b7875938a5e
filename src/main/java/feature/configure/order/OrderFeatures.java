package feature.configure.order;

import belvalio.OrderDefault;

import jclient.ClientContext;

/**
 * Order features a preset panel shows only when the session supports them for the preset's order
 * type, named by the feature codes the session reports.
 */
enum OrderFeatures {
    /** The reference price of relative orders. */
    REFERENCE_PRICE("REFPRICE");

    private final String code;

    OrderFeatures(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** Whether the session supports the feature for the preset's order type. */
    public boolean isAvailable(OrderDefault order) {
        return order != null && order.getOrderType() != null
            && ClientContext.instance().getFeatures().isSupported(order.getOrderType(), code);
    }
}
