package feature.bot.nlp;

import feature.bot.statemachine.BotState;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jutils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import twslaunch.ji18n.LocaleSettings;

/**
 * Base class to define bot search request
 */
public class NlpRequestItem implements BotRequest {

    private final Map<String, Object> params = new HashMap<>();
    private final BotState state;
    private final String text;
    private String type;
    private FlagModifier flagModifier;
    private Integer actionLimit;
    private boolean mock;

    /**
     * NLP search text
     * @return search text
     */
    public String getText() {
        return text;
    }

    /**
     * NLP request type
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * @return if this is a mocked request
     */
    public boolean isMock() {
        return mock;
    }

    /**
     * Bot state associated with request
     * @return bot state
     */
    public BotState getState() {
        return state;
    }

    /**
     * Request parameter
     * @param name parameter name
     * @return related parameter value
     */
    public Object getParam(String name) {
        return params.get(name);
    }

    /**
     * Flag modifier applied to request flags
     * @param flagModifier closure to modify flags
     */
    public void setFlagModifier(FlagModifier flagModifier) {
        this.flagModifier = flagModifier;
    }

    /**
     * Action limit setter
     * @param actionLimit action limit
     */
    public void setActionLimit(int actionLimit) {
        this.actionLimit = actionLimit;
    }

    /**
     *
     * @param text NLP text
     */
    public NlpRequestItem(String text) {
        this(text, null);
    }

    /**
     *
     * @param text NLP text
     * @param state Bot state
     */
    public NlpRequestItem(String text, BotState state) {
        // The "mock:" prefix is stripped and the rest trimmed; "mock: AAPL" gives text "AAPL" with
        // mock true.
        mock = StringUtils.startsWith(text, "mock:");
        this.text = mock ? text.substring("mock:".length()).trim() : text;
        this.state = state;
    }

    /**
     *
     * @param state Bot state
     * @param type NLP type
     */
    public NlpRequestItem(BotState state, String type) {
        // Without text, toJson writes no user_input and no dialog fields.
        this(null, state, type);
    }

    /**
     *
     * @param text NLP text
     * @param state Bot state
     * @param type NLP type
     */
    public NlpRequestItem(String text, BotState state, String type) {
        this(text, state);
        this.type = type;
    }

    /**
     * Request parameters setter
     * @param key parameter name
     * @param val parameter value
     */
    public void setParam(String key, Object val) {
        params.put(key, val);
    }

    /**
     * Request parameter setter for text values
     * @param key parameter name
     * @param val parameter value
     */
    public void setParameter(String key, String val) {
        setParam(key, val);
    }

    /**
     * Request parameter as text
     * @param name parameter name
     * @return the value as text, or null when the parameter is not set
     */
    public String getParameter(String name) {
        final Object val = params.get(name);
        return val == null ? null : String.valueOf(val);
    }

    /**
     * The intent the request asks for: the "intent" parameter when one is set, otherwise the
     * request type.
     * @return intent name, or null for a plain language request
     */
    public String getIntent() {
        final String intent = getParameter("intent");
        return intent != null ? intent : type;
    }

    /**
     * Whether the request may be answered from the developer sample files: true for mocked
     * requests ("mock:" prefix).
     * @return if sample lookup is enabled
     */
    public boolean isSampleLookupEnabled() {
        return mock;
    }

    @Override
    public void setCapabilities(int capabilities) {
        params.put("capabilities", capabilities);
    }

    /**
     * Retrieve request flags
     * @return request flags
     */
    public int getFlags() {
        final Object obj = params.get("flags");
        // Only an Integer counts as flags; a missing or other-typed value reads as 0.
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    @Override
    public void addFlags(int flags) {
        // New flags are ORed in before the modifier runs; stored 1 plus 2 passes 3, and the
        // modifier's result replaces the stored flags.
        final int mod = flagModifier != null ? flagModifier.apply(getFlags() | flags) : getFlags() | flags;
        params.put("flags", mod);
    }

    /**
     * @return request as json object
     * @throws JSONException json issue
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject res = new JSONObject();
        if (null != type)
            res.c("@type", type);
        if (null != text) {
            res.c("user_input", text);
            // input given while a dialog is pending continues that dialog
            if (null != state && null != state.getPendingDialog() && state.getPendingDialog().isWaiting()) {
                res.c("dialog", state.getPendingDialog().getCommand().getSource().getDialogType().name());
                res.c("dialog_question", "continue");
            }
        }
        if (null != state)
            res.c("context", state.getContext());
        if (null != actionLimit)
            res.c("actionLimit", actionLimit);
        // Language is sent only when not suppressed and a locale is set.
        if (!StringUtils.isUserLanguageSuppressed()) {
            final Locale loc = LocaleSettings.getLocale();
            if (null != loc)
                res.c("user_language", loc.getLanguage());
        }
        // Params are added after the fixed fields, so any key they share is written last.
        putParams(res);
        return res;
    }

    private void putParams(JSONObject res) throws JSONException {
        for (String k: params.keySet()) {
            final Object val = params.get(k);
            res.c(k, val);
        }
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        // Equality looks only at text and the home_exchange param; type, state and other params
        // are ignored.
        return other == this || (other instanceof NlpRequestItem
                && StringUtils.isEqual(text, ((NlpRequestItem) other).text) && sameHomeExchange((((NlpRequestItem) other).params)));
    }

    @Override
    public IBotViewEngineCapabilities$Channel getChannel() {
        // A request without state is treated as coming from the platform channel.
        return state == null
                ? IBotViewEngineCapabilities$Channel.IBOT_PLATFORM : state.getViewEngine().getCapabilities().getChannel();
    }

    @Override
    public int getTimeout() {
        // 6000 ms for IBKR_SEARCH, 3000 ms for any other channel.
        return 1000 * (getChannel() == IBotViewEngineCapabilities$Channel.IBKR_SEARCH ? 6 : 3);
    }

    @Override
    public int hashCode() {
        final Object obj = params.get("home_exchange");
        // Uses the same two values as equals so equal requests hash alike.
        return 31 * (text == null ? 0 : text.hashCode()) + (obj == null ? 0 : obj.hashCode());
    }

    private boolean sameHomeExchange(Map<String, Object> other) {
        return StringUtils.isEqual(params.get("home_exchange"), other.get("home_exchange"));
    }
}
