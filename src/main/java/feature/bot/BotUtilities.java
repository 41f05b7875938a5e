package feature.bot;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotQuoteDataFetcher;
import feature.bot.statemachine.BotQuoteDataFetcher$FetchType;
import feature.bot.statemachine.commands.BotCommand;
import feature.bot.statemachine.commands.BotQuoteType;

import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.StringUtils;

/**
 * Text and contract helpers shared by the bot's commands, parsers and views.
 */
public final class BotUtilities {

    /** How long a quote snapshot for a reply is waited for, in milliseconds. */
    private static final int QUOTES_TIMEOUT_MS = 4000;

    /** Name the bot is shown under in windows and menus. */
    private static final String BOT_DISPLAY_NAME = "Trading Assistant";

    /** Prefix of links that are meant to open inside the application. */
    private static final String INTERNAL_PREFIX = "int:";

    /** The page id parameter of an internal link: "...?pageId=123" or "...&page=abc". */
    private static final Pattern PAGE_ID = Pattern.compile("[?&#](?:pageId|page)=([^&#]*)");

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");

    private BotUtilities() {
    }

    /** The name the bot is shown under. */
    public static String getBotDisplayName() {
        return BOT_DISPLAY_NAME;
    }

    /** The folder the client runs from. */
    public static String getInstallPath() {
        return new File(System.getProperty("user.dir", ".")).getAbsolutePath();
    }

    /**
     * The value with its text as the bot shows a price: the marks quote columns put before
     * delayed ("D "), frozen ("F ") and closing ("C") prices are dropped, since the bot tells the
     * quote's kind apart. Other values are returned as they are.
     */
    public static feature.multifetcher.ColumnValue normalizeColumnValue(feature.multifetcher.ColumnValue value) {
        String text = value == null ? null : value.getText();
        if (text == null) {
            return value;
        }
        String plain = text.trim();
        if (plain.startsWith("D ") || plain.startsWith("F ")) {
            plain = plain.substring(2).trim();
        }
        if (plain.length() > 1 && plain.charAt(0) == 'C' && (Character.isDigit(plain.charAt(1)) || plain.charAt(1) == '-')) {
            plain = plain.substring(1);
        }
        if (plain.equals(text)) {
            return value;
        }
        return new feature.multifetcher.ColumnValue(value.getSession(), value.getCode(), value.getSymbol(),
                value.getExchange(), value.isPending(), value.isUrgent(), value.isTracked(), value.isRetry(),
                value.isCached(), value.getSequence(), value.getThreshold(), plain, value.isValid());
    }

    /** Appends the item to the text, separated from what is there by one space. */
    public static void appendItem(StringBuilder sb, String item) {
        if (StringUtils.isEmpty(item)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(item);
    }

    /**
     * The text without markup: tags dropped, line breaks and paragraphs kept as new lines, the
     * common entities replaced and runs of spaces collapsed.
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return null;
        }
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>|</div>|</li>", "\n");
        text = TAG.matcher(text).replaceAll("");
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        text = text.replaceAll("[ \\t]+", " ").replaceAll(" *\\n *", "\n");
        return text.trim();
    }

    /**
     * The contract's symbol without the market suffix it may carry ("BRK.B" stays "BRK.B", but
     * "7203.T" and "VOD LN" become "7203" and "VOD"): what is spoken as the name.
     */
    public static String getSymbolWithoutSuffix(Contract2 contract) {
        if (contract == null || contract.getSymbol() == null) {
            return "";
        }
        String symbol = contract.getSymbol().trim();
        int space = symbol.indexOf(' ');
        if (space > 0) {
            return symbol.substring(0, space);
        }
        int dot = symbol.lastIndexOf('.');
        if (dot > 0 && symbol.length() - dot > 2) {
            return symbol;
        }
        return dot > 0 && Character.isDigit(symbol.charAt(0)) ? symbol.substring(0, dot) : symbol;
    }

    /** The page id an internal link names; empty when it names none. */
    public static String extractPageId(String url) {
        if (url == null) {
            return "";
        }
        Matcher m = PAGE_ID.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    /** The link without its internal prefix, to be opened in the browser. */
    public static String stripIntPrefix(String url) {
        if (url != null && url.regionMatches(true, 0, INTERNAL_PREFIX, 0, INTERNAL_PREFIX.length())) {
            return url.substring(INTERNAL_PREFIX.length());
        }
        return url;
    }

    /** Today's date (yyyyMMdd), the day a preset start time such as "09:30" applies to. */
    public static String formatDate(String timeText) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The preset time ("9:30" or "09:30:15") as HH:mm:ss; empty when it is no time. */
    public static String formatTime(String timeText) {
        if (timeText == null) {
            return "";
        }
        Matcher m = TIME.matcher(timeText.trim());
        if (!m.find()) {
            return "";
        }
        int hours = Integer.parseInt(m.group(1));
        int minutes = Integer.parseInt(m.group(2));
        int seconds = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /** Whether research alerts and summaries can be had for the contract: stocks and funds. */
    public static boolean isAlertAllowed(Contract2 contract) {
        if (Contract2.isEmpty(contract) || contract.getSecType() == null) {
            return false;
        }
        ColumnFilter type = contract.getSecType();
        return type.isStock() || type == ColumnFilter.ETF;
    }

    /**
     * Fetches a snapshot of the quotes of the kinds for the contract of the activity's state and
     * hands them to the command: the kinds, the columns fetched (a group kind stands for its
     * children) and the values by column id. Without a contract no values are fetched.
     */
    public static void showQuotes(BotActivity activity, List<BotQuoteType> quoteTypes, Command command) {
        List<BotQuoteType> columnTypes = new ArrayList<>();
        for (BotQuoteType type : quoteTypes) {
            for (BotQuoteType column : type.hasColumn() ? java.util.Collections.singletonList(type) : type.childList()) {
                if (!columnTypes.contains(column)) {
                    columnTypes.add(column);
                }
            }
        }
        Contract2 contract = activity.getState().getContract();
        if (contract == null || columnTypes.isEmpty()) {
            command.apply(quoteTypes, activity, columnTypes, new java.util.HashMap<>());
            return;
        }
        List<Integer> colIds = new ArrayList<>();
        for (BotQuoteType column : columnTypes) {
            colIds.add(column.colId());
            if (column.extraColId() != -1) {
                colIds.add(column.extraColId());
            }
        }
        BotQuoteDataFetcher fetcher = new BotQuoteDataFetcher(contract, false, QUOTES_TIMEOUT_MS, BotQuoteDataFetcher$FetchType.RecentSnapshot);
        fetcher.fetch(colIds, new java.util.HashMap<>())
                .thenAccept(values -> command.apply(quoteTypes, activity, columnTypes, values));
    }

    /**
     * Runs a quote command of the kinds for the activity as a sub-command of the parent: it takes
     * the parent's parameters with the kinds in place of its own, and none of the parent's research
     * restrictions.
     */
    public static void addUnrestrictedChildren(BotActivity activity, List<BotQuoteType> quoteTypes,
                                               feature.bot.statemachine.commands.BaseCommand parent) {
        org.json.JSONObject params = new org.json.JSONObject(parent.getContext().getParams().toMap());
        org.json.JSONArray keys = new org.json.JSONArray();
        for (BotQuoteType type : quoteTypes) {
            keys.put(type.key());
        }
        params.put("quote_types", keys);
        feature.bot.statemachine.commands.QuoteHistoryCommand child = new feature.bot.statemachine.commands.QuoteHistoryCommand();
        child.getService().apply(params);
        child.setSubCommand(true);
        child.run(activity);
    }

    /** The sample requests and replies of the sample file. */
    public static SampleFile loadNlpRequests(File file) {
        return SampleFile.load(file);
    }

    /**
     * The commands the desktop view can show without acting for the user: those of an
     * informational intent, in their order.
     */
    public static <T extends BotCommand> List<T> filterAcceptedUi(List<T> commands) {
        List<T> accepted = new ArrayList<>();
        for (T command : commands) {
            if (command != null && command.isInformational()) {
                accepted.add(command);
            }
        }
        return accepted;
    }
}
