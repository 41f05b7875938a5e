package ji18n.messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import jutils.StringUtils;

public class DefinitionTranslator {


    /**
     * Definitions are grouped by tag in insertion order, and findMatch tries them in that order,
     * so an earlier definition shadows a later one that also matches.
     */
    private final Map<String, List<TagPattern>> entriesByKey = new HashMap<>();

    private final List<TranslationError> errors = new ArrayList<>();

    private final String name;

    /**
     * This is the live list, so errors keep accumulating across calls until clearErrors is called.
     */
    public List<TranslationError> getErrors() { return errors; }

    public DefinitionTranslator() {
        // The translator name is only used to label recorded errors.
        this("debug");
    }

    public DefinitionTranslator(String name) { this.name  = name; }

    /**
     * Remove all aliasing definitions in use
     */
    public void clearEntries() {
        entriesByKey.clear();
    }

    public void clearErrors() {
        errors.clear();
    }

    /**
     * Create a new aliasing entry from its definition text.
     * Definitions that fail to parse are recorded in the error list.
     * @param aliasDefinition the definition to parse
     */
    public void addDefinition(String aliasDefinition) {
        try {
            // A null or empty definition is skipped silently and is not recorded as an error.
            if (StringUtils.isNotEmpty(aliasDefinition)) {
                TagPattern newTagPattern = TagPattern.parse(aliasDefinition);
                if (newTagPattern != null) {
                    List<TagPattern> matchCandidates = entriesByKey.get(newTagPattern.getTag());
                    if (matchCandidates == null) {
                        matchCandidates = new ArrayList<TagPattern>();
                        entriesByKey.put(newTagPattern.getTag(), matchCandidates);
                    }

                    matchCandidates.add(newTagPattern);
                }
            }

        } catch (Exception pex) {
            // The raw definition text is kept with the error so the failing entry can be
            // identified. A failed entry never reaches the map.
            errors.add(new TranslationError(aliasDefinition, pex, name));
            // then ignore entry, do not add the pattern to the list
        }
    }

    /**
     * test if there is a matching pattern for this msgName
     * and return the match with the captured values
     *
     * @param msgName
     * @param msgPattern
     * @return null when no match could be found
     */
    public PatternMatch findMatch(String msgName, String msgPattern) {
        List<TagPattern> matchCandidates = entriesByKey.get(msgName);
        if (matchCandidates == null)
            return null;

        // The first candidate that matches wins. A candidate whose pattern fails to match is
        // skipped and the next one is tried.
        for (TagPattern matchCandidate : matchCandidates) {
            try {
                // if there is a match for the pattern then return it
                Matcher matcher = matchCandidate.getPattern().matcher(msgPattern);
                // matches() requires the whole msgPattern to match, so a definition that only
                // matches part of the text is not used.
                if (matcher.matches())
                    return new PatternMatch(matchCandidate, matcher);

            } catch (Exception ex) {
                // log and give up on the first failing pattern
                StringUtils.logError("Error in DefinitionTranslator.matcher(): " +
                                            ex.getClass() + ": " + ex.getMessage() + ". Pattern" +
                                            ((matchCandidate == null) ? " is NULL" : ": " + matchCandidate));
                // An exception on one candidate ends the search, so later candidates for the same
                // tag are not tried. The caller gets null, the same result as no match.
                return null;
        }

        }

        return null;
    }


    /**
     * Translates msgPattern with the first aliasing definition of msgName that matches it,
     * formatting the source of that definition with the given formatter.
     *
     * @param msgName
     * @param msgPattern
     * @param formatter
     * @return empty when msgPattern is blank, null when no definition matches
     */
    public String translate(
            String msgName,
            String msgPattern,
            ValueFormatter formatter) {

        // A blank input returns an empty string before any lookup, so null means only that no
        // definition matched.
        if (StringUtils.isBlank(msgPattern))
            return StringUtils.EMPTY;

        String translatedMsgPattern = null;

        PatternMatch patternMatch = findMatch(msgName, msgPattern);
        if (patternMatch != null) {
            // Only the definition's source text reaches the formatter. The captured values held in
            // the PatternMatch are not passed to it.
            translatedMsgPattern = formatter.format(patternMatch.getTagPattern().getSource());
        }

        return translatedMsgPattern;
    }

    @Override
    public String toString() {
        String state = "DefinitionTranslator [m_patterns=" + entriesByKey.keySet() + "]";
        return state;
    }


}
