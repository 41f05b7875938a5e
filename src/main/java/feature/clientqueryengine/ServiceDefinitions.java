/*
 * Holds the service list read from JSON under the "services" key and offers static helpers for the
 * query engine. getAccountCode reduces an AccountSpec to a single account code or an empty string.
 * Both resolveQueryType and QueryCache rely on that empty result to turn away undefined, group and
 * allocation specs. registerServices fills a caller's map with one CqeService per named service,
 * built from the service name, its endpoint and the parameter names it takes. The string constants
 * supply those names, endpoints and JSON keys.
 */
package feature.clientqueryengine;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.json.JsonField;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceDefinitions {

    private static final Logger logger = LogManager.getLogger(ServiceDefinitions.class);

    /**
     * JSON field names; servicesKey names the array that is bound to services below.
     */
    private static final String servicesKey                  = "services";
    private static final String friendlyNameKey              = "friendly_name";
    private static final String endpointKey                  = "endpoint";
    private static final String nameKey                      = "name";
    private static final String descriptionKey               = "description";
    private static final String requiredParamsKey            = "required_params";
    private static final String textKey                      = "text";
    private static final String linkKey                      = "link";
    private static final String noExplanationKey             = "no_explanation";
    private static final String noResolutionKey              = "no_resolution";
    private static final String doNotRetryKey                = "do_not_retry";
    private static final String linkCaptionKey               = "link_caption";
    private static final String pendingTaskCountKey          = "pending_task_count";
    private static final String queryKey                     = "query";
    private static final String balancesKey                  = "balances";
    private static final String clamsTagsKey                 = "clams_tags";
    private static final String rejectionsKey                = "rejections";
    private static final String snapshotsKey                 = "snapshots";
    private static final String requestMethodKey             = "request_method";
    private static final String postPayloadKey               = "post_payload";
    /**
     * Service names; registerServices uses each of these ten as both the map key and the first
     * argument of its CqeService.
     */
    private static final String orderCannotBeCreatedKey      = "order_cannot_be_created";
    private static final String orderSubmitIssueKey          = "order_submit_issue";
    private static final String explainLiquidationTradesKey  = "explain_liquidation_trades";
    private static final String outsideRthKey                = "outside_rth";
    private static final String marginToCashDowngradeKey     = "margin_to_cash_downgrade";
    private static final String convertToBaseCurrencyKey     = "convert_to_base_currency";
    private static final String convertFromBaseCurrencyKey   = "convert_from_base_currency";
    private static final String pdtResetKey                  = "pdt_reset";
    private static final String leverageBrxRejectKey         = "leverage_brx_reject";
    private static final String pendingPortalTasksKey        = "pending_portal_tasks";

    // service endpoints
    private static final String orderCannotBeCreatedUrl     = "https://api.broker.example/cqe.web/services/order_cannot_be_created";
    /**
     * Endpoints, one per service name above; registerServices pairs each with the name of the same
     * stem.
     */
    private static final String orderSubmitIssueUrl         = "https://api.broker.example/cqe.web/services/order_submit_issue";
    private static final String explainLiquidationTradesUrl = "https://api.broker.example/cqe.web/services/explain_liquidation_trades";
    private static final String outsideRthUrl               = "https://api.broker.example/cqe.web/services/outside_rth";
    private static final String marginToCashDowngradeUrl    = "https://api.broker.example/cqe.web/services/margin_to_cash_downgrade";
    private static final String convertToBaseCurrencyUrl    = "https://api.broker.example/cqe.web/services/convert_to_base_currency";
    private static final String convertFromBaseCurrencyUrl  = "https://api.broker.example/cqe.web/services/convert_from_base_currency";
    private static final String pdtResetUrl                 = "https://api.broker.example/cqe.web/services/pdt_reset";
    private static final String leverageBrxRejectUrl        = "https://api.broker.example/cqe.web/services/leverage_brx_reject";
    private static final String pendingPortalTasksUrl       = "https://api.broker.example/cqe.web/services/pending_portal_tasks";

    // parameters
    private static final String userIdKey     = "user_id";
    /**
     * Parameter names; registerServices passes a different subset of them to each service after
     * its endpoint.
     */
    private static final String accountIdKey  = "account_id";
    private static final String orderIdKey    = "order_id";
    private static final String secTypeKey    = "sec_type";
    private static final String exchangeKey   = "exchange";
    private static final String conidKey      = "conid";
    private static final String orderTotalKey = "order_total";
    private static final String orderCurrencyKey = "order_currency";
    private static final String mockKey       = "mock";

    private static final String accountCodeKey = "AccountCode";

    private static final String getMethod     = "GET";
    public static final String postMethod     = "POST";

    /**
     * Filled from the JSON array under servicesKey, with each element read as a CqeService; the
     * empty list is what an instance holds before any binding.
     */
    @JsonField(key = servicesKey, elementType = CqeService.class)
    private List<CqeService> services = new ArrayList<>();

    /**
     * Returns the held list itself, so a caller that changes it changes this instance's services.
     */
    public List<CqeService> getServices() {
        return services;
    }

    /**
     * isUndefined is tested first so that isGroup and isAllocation run only on a defined spec.
     * Group and allocation specs yield the empty string instead of a code.
     */
    public static String getAccountCode(AccountSpec spec) {
        if (AccountSpec.isUndefined(spec) || spec.isGroup() || spec.isAllocation()) {
            return StringUtils.EMPTY;
        }
        return spec.getAccountCode();
    }

    /**
     * Only a spec with a non-empty account code gets ORDER_CANNOT_BE_CREATED; a group spec, for
     * example, gives an empty code and so NONE.
     */
    public static QueryType resolveQueryType(AccountSpec spec) {
        if (StringUtils.isNotEmpty(getAccountCode(spec))) {
            return QueryType.ORDER_CANNOT_BE_CREATED;
        } else {
            return QueryType.NONE;
        }
    }

    /**
     * Adds ten entries keyed by service name, replacing any existing entries under those keys and
     * leaving other keys in place. The parameter lists vary: outsideRth and pendingPortalTasks
     * take only the user id, while orderCannotBeCreated takes user, account, security type,
     * exchange and conid.
     */
    public static void registerServices(Map<String, CqeService> map) {
        map.put(orderSubmitIssueKey,         new CqeService(orderSubmitIssueKey, orderSubmitIssueUrl, userIdKey, accountIdKey, conidKey));
        map.put(orderCannotBeCreatedKey,     new CqeService(orderCannotBeCreatedKey, orderCannotBeCreatedUrl, userIdKey, accountIdKey, secTypeKey, exchangeKey, conidKey));
        map.put(explainLiquidationTradesKey, new CqeService(explainLiquidationTradesKey, explainLiquidationTradesUrl, userIdKey, accountIdKey));
        map.put(outsideRthKey,               new CqeService(outsideRthKey, outsideRthUrl, userIdKey));
        map.put(marginToCashDowngradeKey,    new CqeService(marginToCashDowngradeKey, marginToCashDowngradeUrl, userIdKey, accountIdKey));
        map.put(convertToBaseCurrencyKey,    new CqeService(convertToBaseCurrencyKey, convertToBaseCurrencyUrl, userIdKey, accountIdKey, orderTotalKey, orderCurrencyKey));
        map.put(convertFromBaseCurrencyKey,  new CqeService(convertFromBaseCurrencyKey, convertFromBaseCurrencyUrl, userIdKey, accountIdKey, orderTotalKey, orderCurrencyKey));
        map.put(pdtResetKey,                 new CqeService(pdtResetKey, pdtResetUrl, userIdKey, accountIdKey));
        map.put(leverageBrxRejectKey,        new CqeService(leverageBrxRejectKey, leverageBrxRejectUrl, userIdKey, accountIdKey));
        map.put(pendingPortalTasksKey,       new CqeService(pendingPortalTasksKey, pendingPortalTasksUrl, userIdKey));
    }

    /**
     * Package-private access to the class's shared logger.
     */
    static Logger getLogger() {
        return logger;
    }
}
