package feature.clientqueryengine;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The services of the client query engine. Each query type names the service that answers it
 * (the keys ServiceDefinitions registers).
 */
public final class CQEServices {
    private CQEServices() {
    }

    /** One kind of question the engine can answer. */
    public enum QueryType {
        NONE(null, false, false),
        ORDER_CANNOT_BE_CREATED("order_cannot_be_created", false, true),
        ORDER_CANNOT_BE_SUBMITTED("order_submit_issue", false, true),
        EXPLAIN_LIQUIDATION("explain_liquidation_trades", false, true),
        OUTSIDE_RTH("outside_rth", false, true),
        MARGIN_TO_CASH_DOWNGRADE("margin_to_cash_downgrade", false, true),
        CONVERT_TO_BASE_CURRENCY("convert_to_base_currency", true, false),
        CONVERT_FROM_BASE_CURRENCY("convert_from_base_currency", true, false),
        PDT_RESET("pdt_reset", false, true),
        LEVERAGE_BRX_REJECT("leverage_brx_reject", false, true),
        PENDING_PORTAL_TASKS("pending_portal_tasks", false, false);

        private final String serviceName;
        private final boolean httpPost;
        private final boolean caching;

        QueryType(String serviceName, boolean httpPost, boolean caching) {
            this.serviceName = serviceName;
            this.httpPost = httpPost;
            this.caching = caching;
        }

        /** Key of the service answering the query; null for NONE. */
        public String serviceName() {
            return serviceName;
        }

        /** True when the parameters travel in a JSON body rather than in the URL. */
        public boolean isHttpPostRequest() {
            return httpPost;
        }

        /** True when the parameters travel in the URL. */
        public boolean useGet() {
            return !httpPost;
        }

        /** True when an answer may be reused for the same parameters. */
        public boolean allowCaching() {
            return caching;
        }

        /** Text of the button opening an answer's link when the answer names none. */
        public String linkText() {
            return Tags.DETAILS.text();
        }

        /** Text of the button closing the answer. */
        public Tag buttonTag() {
            return this == NONE ? Tags.CLOSE : Tags.OK;
        }
    }
}
