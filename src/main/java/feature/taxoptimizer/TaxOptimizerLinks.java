package feature.taxoptimizer;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.ExchangeInfo;

import jutils.StringUtils;

/**
 * Addresses of the tax optimizer and of the other web applications opened beside it, and the
 * checks that tell whether a contract or account can be shown there. Every address starts at the
 * base address from the settings (see WebappLinkUtils).
 */
public final class TaxOptimizerLinks extends WebappLinkUtils {

    // Null: the tax optimizer page takes its normal branch when no flags are set.
    private static int[] flags;

    private TaxOptimizerLinks() {
    }

    static int[] getFlags() {
        return flags;
    }

    // The environment the addresses are built for: the configured base address.
    public static String currentEnvironment() {
        return getBaseUrl();
    }

    public static String environment() {
        return getBaseUrl();
    }

    public static String defaultEnvironment() {
        return getBaseUrl();
    }

    public static String getDefaultPath() {
        return getBaseUrl();
    }

    public static String getHost() {
        return getBaseUrl();
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    public static String getApplicationName() {
        return getBaseUrl();
    }

    public static String getDefaultPage() {
        return getBaseUrl();
    }

    public static String e() {
        return getBaseUrl();
    }

    /** The tax optimizer page. */
    public static StringBuilder buildBaseUrl(ClientType type, String env) {
        return createAppUrl(type, env, "taxOptimizer");
    }

    /** The transfer ticket page. */
    public static StringBuilder buildLink(ClientType type, String env) {
        return createAppUrl(type, env, "transferTicket");
    }

    /** The calendar web application. */
    public static StringBuilder buildWebappUrl(ClientType type, String env) {
        return createAppUrl(type, env, "calendar");
    }

    /** The research-for-me settings page. */
    public static StringBuilder createBaseUrl(ClientType type, String env) {
        return createAppUrl(type, env, "researchForMe");
    }

    public static String newsForMeUrl(ClientType type, String env) {
        return createAppUrl(type, env, "newsForMe").toString();
    }

    public static String newsLanguagesUrl(ClientType type, String env) {
        return createAppUrl(type, env, "newsLanguages").toString();
    }

    /** The wizard pages. */
    public static StringBuilder createUrl(ClientType type, String env) {
        return createAppUrl(type, env, "wizard");
    }

    /** The charting web application. */
    public static StringBuilder i(ClientType type, String env) {
        return createAppUrl(type, env, "charts");
    }

    /** The help assistant. */
    public static StringBuilder urlBuilder(ClientType type, String env) {
        return createAppUrl(type, env, "assistant");
    }

    /** The feedback page. */
    public static StringBuilder linkBuilder(ClientType type, String env) {
        return createAppUrl(type, env, "feedback");
    }

    /** Adds the query parameters to the link, after "?" or "&" as the link needs. */
    public static String appendParameters(String link, String parameters) {
        if (StringUtils.isEmptyText(parameters)) {
            return link;
        }
        String query = parameters.startsWith("?") || parameters.startsWith("&") ? parameters.substring(1) : parameters;
        return link + (link.indexOf('?') < 0 ? "?" : "&") + query;
    }

    /** The ticker the page is opened for; empty without a contract. */
    public static String getTicker(Contract2 contract) {
        return contract == null ? StringUtils.EMPTY : StringUtils.nullToEmpty(contract.getSymbol());
    }

    /** The company name shown on the page: the long name, else the description. */
    public static String getCompanyName(Contract2 contract) {
        if (contract == null) {
            return StringUtils.EMPTY;
        }
        String name = contract.getLongName();
        return StringUtils.isEmptyText(name) ? StringUtils.nullToEmpty(contract.getDescription()) : name;
    }

    /** Only single contracts with a contract id can be shown. */
    public static boolean isSupported(ExchangeInfo info) {
        return info != null && info.getConid() > 0 && !info.hasLegs();
    }

    /** The page works on one account: no account, groups and models are not supported. */
    public static boolean isUnsupportedAccount(String account) {
        if (StringUtils.isEmptyText(account)) {
            return true;
        }
        return !new AccountSpec(account).isIndividual();
    }
}
