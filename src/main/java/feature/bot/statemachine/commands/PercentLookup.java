package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The state of a contract information command: besides the contract asked about, the kinds of
 * research asked for ("research_types"), the research the command is limited to as a sub-command,
 * and the words it was asked with.
 */
public class PercentLookup extends RendererTooltipGenerator {
    private static final List<ResearchType<?>> KNOWN_TYPES = Arrays.asList(
            ResearchType.QUOTES, ResearchType.DETAILS, ResearchType.DETAIL_BREAKDOWN, ResearchType.FINANCIAL_SUMMARY);

    private final List<ResearchType<?>> quoteTypes = new ArrayList<>();
    private final List<ResearchType<?>> limits = new ArrayList<>();
    private String query;

    /**
     * Takes the parameters of the command: "contract" names the instrument and "research_types"
     * the kinds of research by key.
     */
    @Override
    public void apply(JSONObject params) {
        super.apply(params);
        JSONObject p = getParams();
        query = p.optString("user_input", query);
        quoteTypes.clear();
        JSONArray keys = p.optJSONArray("research_types");
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i, "");
                for (ResearchType<?> type : KNOWN_TYPES) {
                    if (type.toString().equalsIgnoreCase(key) && !quoteTypes.contains(type)) {
                        quoteTypes.add(type);
                    }
                }
            }
        }
    }

    /** The kinds of research asked for; changed in place to ask for more. */
    public List<ResearchType<?>> getQuoteTypes() {
        return quoteTypes;
    }

    /** The research a sub-command is limited to; changed in place. */
    public List<ResearchType<?>> getLimits() {
        return limits;
    }

    /** The words the command was asked with. */
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
