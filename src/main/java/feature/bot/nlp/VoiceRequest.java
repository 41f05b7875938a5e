package feature.bot.nlp;

import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voice recognition request: the alternatives the speech recognizer heard (terms), the system
 * names they may stand for (aliases), or a raw voice input chunk with the user and file it comes
 * from. The service answers with the cleansed text. For developer checks the expected cleansed
 * result can be kept as the source.
 */
public class VoiceRequest implements BotRequest {
    /** Prefix of a term that asks for a canned answer from the voice sample files. */
    public static final String MOCK_PREFIX = "mock:";

    private final List<String> terms = new ArrayList<>();
    private final List<String> aliases = new ArrayList<>();
    private String category;
    private String scope;
    private String label;
    private Integer limit;
    private String source;
    private int flags;
    private int capabilities;
    private IBotViewEngineCapabilities$Channel channel = IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;

    public VoiceRequest(List<String> terms) {
        if (terms != null) {
            this.terms.addAll(terms);
        }
    }

    public VoiceRequest(List<String> terms, Collection<String> aliases) {
        this(terms);
        if (aliases != null) {
            this.aliases.addAll(aliases);
        }
    }

    /** The recognized alternatives. */
    public List<String> getTerms() {
        return Collections.unmodifiableList(terms);
    }

    /** The system names the terms may stand for. */
    public List<String> getAliases() {
        return Collections.unmodifiableList(aliases);
    }

    /** The terms as one text, joined by " | ". */
    public String termsText() {
        return String.join(" | ", terms);
    }

    /** The aliases as one text, joined by " | ". */
    public String aliasesText() {
        return String.join(" | ", aliases);
    }

    /** The raw voice input; blank when the request carries terms only. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The user the voice input comes from. */
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /** The signature of the file the voice input was recorded in. */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The number of the voice input chunk; null when the input is not chunked. */
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /** The cleansed text the request is expected to give; null when none is known. */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** Whether any term asks for a canned answer ("mock:" prefix). */
    public boolean hasMockTerm() {
        for (String term : terms) {
            if (StringUtils.startsWith(term, MOCK_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public void setChannel(IBotViewEngineCapabilities$Channel channel) {
        this.channel = channel != null ? channel : IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
    }

    @Override
    public void addFlags(int moreFlags) {
        flags |= moreFlags;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getCapabilities() {
        return capabilities;
    }

    @Override
    public IBotViewEngineCapabilities$Channel getChannel() {
        return channel;
    }

    @Override
    public int getTimeout() {
        // Voice input chunks take longer to cleanse than typed alternatives.
        return 1000 * (StringUtils.isNotBlank(category) ? 6 : 3);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject res = new JSONObject();
        res.put("@type", "voice_recognition");
        if (!terms.isEmpty()) {
            res.put("user_input", new JSONArray(terms));
        }
        if (!aliases.isEmpty()) {
            res.put("input_system", new JSONArray(aliases));
        }
        if (StringUtils.isNotBlank(category)) {
            res.put("voice_input", category);
            if (scope != null) {
                res.put("user_name", scope);
            }
            if (label != null) {
                res.put("file_signature", label);
            }
            if (limit != null) {
                res.put("chunk", limit);
            }
        }
        if (flags != 0) {
            res.put("flags", flags);
        }
        res.put("capabilities", capabilities);
        return res;
    }

    @Override
    public String toString() {
        return StringUtils.isNotBlank(category) ? category : termsText();
    }
}
