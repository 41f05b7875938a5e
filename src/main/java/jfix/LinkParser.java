package jfix;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import trader.common.tag.Tags;

/**
 * A help page link: the key of the page, optionally bound to an id, symbol or looked-up value,
 * made into a URL under the help site base that the "faq.baseUrl" setting names. The static
 * members find, extract and render links in tooltip, message and query text.
 */
public final class LinkParser {

    /** Client property under which a liquidity tooltip keeps its link. */
    public static final String LIQUIDITY_TOOLTIP_KEY = "LinkParser.liquidityTooltip";

    /** Setting naming the help site base URL. */
    private static final String BASE_URL_SETTING = "faq.baseUrl";
    /** Base used when the setting is absent: pages the in-app help browser opens itself. */
    private static final String LOCAL_BASE = "faq:/";

    private static final Pattern ANCHOR = Pattern.compile("<a\\s[^>]*href\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern URL = Pattern.compile("(?<![\"'=>])\\b((?:https?://|faq:/)[^\\s<>\"']+)", Pattern.CASE_INSENSITIVE);

    public static final LinkParser DEFAULT = new LinkParser("faq", null);
    public static final LinkParser INSTANCE = DEFAULT;
    public static final LinkParser instance = DEFAULT;
    public static final LinkParser LINK = new LinkParser("link", null);
    public static final LinkParser CRYPTO_LINK = new LinkParser("crypto", null);
    public static final LinkParser POSITION_HELP = new LinkParser("position", null);
    public static final LinkParser CROSS_CURRENCY = new LinkParser("crosscurrency", null);
    public static final LinkParser CLOSE_POSITION = new LinkParser("closeposition", null);
    public static final LinkParser BOND_SCANNER = new LinkParser("bondscanner", null);
    public static final LinkParser SCANNER = new LinkParser("scanner", null);
    public static final LinkParser NET_LIQUIDATION = new LinkParser("netliquidation", null);
    public static final LinkParser TOTAL_CASH_VALUE = new LinkParser("totalcash", null);
    public static final LinkParser EXTRA_ALGO_ENTRY = new LinkParser("extraalgo", null);
    public static final LinkParser DISPLAY_NAME = new LinkParser("displayname", null);
    public static final LinkParser SHORT_NAME = new LinkParser("shortname", null);
    public static final LinkParser UNIFIED_CALENDAR = new LinkParser("unifiedcalendar", null);

    private final String key;
    private final String value;

    private LinkParser(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The same page for the given id. */
    public LinkParser forId(String id) {
        return new LinkParser(key, id);
    }

    public LinkParser forSymbol(String symbol) {
        return new LinkParser(key, symbol);
    }

    /** The same page bound to the link found in text, or to the trimmed text itself. */
    public LinkParser lookup(String text) {
        if (text == null) {
            return new LinkParser(key, null);
        }
        return new LinkParser(key, isLink(text) ? extractLink(text) : text.trim());
    }

    /** The bound id, symbol or looked-up value; "" when none. */
    public String value() {
        return value == null ? "" : value;
    }

    public String getKey() {
        return key;
    }

    /** The page key, as help lookups name the page. */
    public String getCode() {
        return key;
    }

    public static String getKey(LinkParser link) {
        return link == null ? "" : link.key;
    }

    /** The page URL; a bound value is passed as its id, and a bound link is returned as is. */
    public String getUrl() {
        if (value != null && isLink(value)) {
            return value;
        }
        String url = baseUrl(false) + key;
        if (value != null && !value.isEmpty()) {
            url += "?id=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
        }
        return url;
    }

    /** The link text shown for the page. */
    public String getText() {
        return Tags.LINK_TEXT.getText();
    }

    /** An HTML anchor to the page with the link text. */
    public String getLink() {
        return "<a href=\"" + getUrl() + "\">" + getText() + "</a>";
    }

    /** Whether the page's feature is switched on by its "faq.flag.KEY" setting. */
    public static Boolean getFlag(LinkParser link) {
        return link != null && Boolean.parseBoolean(System.getProperty("faq.flag." + link.key, "false"));
    }

    /** The help site base, ending in '/'; hostOnly drops the scheme so it matches any of them. */
    public static String baseUrl(boolean hostOnly) {
        String base = System.getProperty(BASE_URL_SETTING, "").trim();
        if (base.isEmpty()) {
            base = LOCAL_BASE;
        }
        if (!base.endsWith("/")) {
            base += "/";
        }
        if (hostOnly) {
            int scheme = base.indexOf("://");
            if (scheme >= 0) {
                base = base.substring(scheme + 3);
            }
        }
        return base;
    }

    /** True when text is, or holds, an anchor or a web or help URL. */
    public static boolean isLink(String text) {
        return text != null && (ANCHOR.matcher(text).find() || URL.matcher(text).find());
    }

    /** The href of the first anchor in text, else its first URL, else the trimmed text. */
    public static String extractLink(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = ANCHOR.matcher(text);
        if (m.find()) {
            return m.group(1).trim();
        }
        m = URL.matcher(text);
        return m.find() ? m.group(1) : text.trim();
    }

    /** A query given as a link: the link itself. */
    public static String parseLink(String query) {
        return extractLink(query);
    }

    /** Text with its bare URLs made into anchors, for HTML tooltips. */
    public static String parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = URL.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + m.group(1) + "\">" + m.group(1) + "</a>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** True when text carries no script: no script tag and no javascript: URL. */
    public static boolean isSafe(String text) {
        if (text == null) {
            return true;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        return !lower.contains("<script") && !lower.contains("javascript:");
    }

    /** A link to the help site itself. */
    public static boolean isCustomLink(String text) {
        return isLink(text) && extractLink(text).contains(baseUrl(true));
    }

    /** A link that closes the tip it is in (its target is a "#dismiss" fragment). */
    public static boolean isDismissibleLink(Object text) {
        return text instanceof String && isLink((String) text)
                && extractLink((String) text).toLowerCase(Locale.ROOT).endsWith("#dismiss");
    }

    @Override
    public String toString() {
        return value == null ? key : key + ":" + value;
    }
}
