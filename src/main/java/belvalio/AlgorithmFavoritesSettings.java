/*
 * Holds a list of per-exchange algorithm settings and converts it to and from FIX-style tagged
 * text. serialize writes a 4201 flag, a 4202 entry count, then each entry's own serialization.
 * deserialize finds the first real 4201 field, after a 4166 sleeve end marker when there is one.
 * It then reads the 4202 count and cuts the remaining fields at each 4089 field start, handing
 * each piece to AlgoExchangeSettings.deserialize. findSettings looks entries up by exchange and
 * strategy name, and mergeFrom swaps in another instance's entries.
 */
package belvalio;

import norrivio.algo.Algorithm;

import java.io.Serializable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import jfix.FixMessageBase;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public class AlgorithmFavoritesSettings implements
        Serializable,
        IFixTranslatable<AlgorithmFavoritesSettings> {

    /// Static data
    private static final Logger LOGGER = LogManager.getLogger(AlgorithmFavoritesSettings.class);

    /// Member variables
    private final List<AlgoExchangeSettings> m_algoExchangeSettings = new ArAlgoExchangeSettings();

    /**
     * Returns the live list, not a copy, so caller edits are seen by findSettings and serialize.
     */
    public List<AlgoExchangeSettings> getAlgoExchangeSettings() {
        return m_algoExchangeSettings;
    }

    public AlgoExchangeSettings findSettings(String exchange, Algorithm algo) {
        // without a specific algo, a single stored entry is used if its exchange matches
        if ((algo == null || algo == Algorithm.NONE) && m_algoExchangeSettings.size() == 1) {
            AlgoExchangeSettings blindMatch = m_algoExchangeSettings.get(0);

            if (StringUtils.areEqual(blindMatch.getAlgoExchange(), exchange)) {
                return blindMatch;
            }

            return null;
        }

        // Algorithm.NONE gets here when there are zero or several entries and is then matched by
        // strategy name like any other algo; a null algo returns null. With duplicates, the first
        // entry in list order wins.
        if (algo != null && m_algoExchangeSettings.size() > 0) {
            return m_algoExchangeSettings.stream().filter( e -> matchesSettings(exchange, algo, e)
            ).findFirst().orElse(null);
        }

        return null;
    }

    /**
     * Replaces rather than merges: the old entries are dropped and the source's entry objects are
     * shared, not copied. A null source leaves the list unchanged.
     */
    public void mergeFrom(AlgorithmFavoritesSettings favSettings) {
        if (favSettings == null) {
            return;
        }

        m_algoExchangeSettings.clear();
        m_algoExchangeSettings.addAll(favSettings.m_algoExchangeSettings);
    }

    // ------------------------------------- IFixTranslatable implementation -------------------------------------------
    @Override public String serialize() {
        var sb = new StringBuilder();

        // The 4201 flag is what deserialize searches for, and the 4202 count bounds its entry
        // loop, so both must precede the entries.
        appendFlag(sb, 4201, true);
        appendValue(sb, 4202, m_algoExchangeSettings.size());
        m_algoExchangeSettings.forEach(s -> appendSettings(sb, s));

        return sb.toString();
    }

    /**
     * Parsed entries are appended to the current list without clearing it first. If a sleeve end
     * marker "4166=1" is present, only the text after it is searched. The parse then starts after
     * the first "4201" field found.
     */
    @Override public AlgorithmFavoritesSettings deserialize(String fixFormat) {
        String algoFixMessage = fixFormat;

        // the favorites may follow a sleeve sub-message (4166)
        String[] sleeveMatch = fixFormat.contains(Integer.toString(4166) + "=1" + getSeparator())
                ? fixFormat.split(Integer.toString(4166) + "=1" + getSeparator())
                : null;

        if (sleeveMatch != null) {
            String algoMarker = null;

            // Java's split drops trailing empty strings, so text ending right at the marker gives
            // one element and nothing is parsed. With several markers, only the text between the
            // first and second is used.
            if (sleeveMatch.length <= 1) {
                algoFixMessage = null;
            } else {
                algoMarker = sleeveMatch[1];
            }

            if (StringUtils.isNotEmpty(algoMarker)) {
                // The contains test is loose, but the regex only matches 4201 as a whole tag at a
                // field start. If it fails to match, split returns one element and the result is
                // null. The limit of 2 keeps everything after the first match intact.
                String[] favoriteSettingMatch = algoMarker.contains(Integer.toString(4201))
                        ? algoMarker.split(fieldStartPattern(4201), 2)
                        : null;

                algoFixMessage = favoriteSettingMatch != null && favoriteSettingMatch.length > 1
                        ? favoriteSettingMatch[1]
                        : null;
            }
        } else {
            String[] favoriteSettingMatch = fixFormat.contains(Integer.toString(4201))
                    ? fixFormat.split(fieldStartPattern(4201), 2)
                    : null;

            algoFixMessage = favoriteSettingMatch != null && favoriteSettingMatch.length > 1
                    ? favoriteSettingMatch[1]
                    : null;
        }

        if (StringUtils.isNotEmpty(algoFixMessage)) {
            // Split removed the tag itself, so 4201 is put back; the first token then reads
            // "4201=..." and falls into the ignored case.
            StringTokenizer tokenizer = new StringTokenizer(4201 + algoFixMessage, getSeparator());

            while (tokenizer.hasMoreElements()) {
                // Fields with no value or more than one "=" are skipped. A non-numeric tag makes
                // parseInt throw.
                String[] token = tokenizer.nextToken().split("=");

                if (CollectionUtils.isEmpty(token) || token.length != 2) {
                    continue;
                }

                int tag = Integer.parseInt(token[0]);

                switch (tag) {
                case 4201:
                    break;
                case 4202:
                    // the count is followed by all remaining fields, one entry per 4089 delimiter
                    StringBuilder tmpSetting = new StringBuilder();

                    // Drains the tokenizer, so the outer loop ends after this case and any later
                    // fields end up in the last entry's text.
                    while (tokenizer.hasMoreElements()) {
                        tmpSetting.append(tokenizer.nextElement() + getSeparator());
                    }

                    // The match at the very start leaves an empty element 0 before the first 4089,
                    // so the loop runs count+1 times and skips empties. For a count of 2,
                    // "4089=a…4089=b…" gives ["", "=a…", "=b…"] and i runs 0..2. Any chunks beyond
                    // the count are ignored.
                    String[] settingsTokens = tmpSetting.toString().split(fieldStartPattern(4089));

                    for (int i = 0; i < Integer.parseInt(token[1]) + 1; i++) {
                        if (CollectionUtils.isNotEmpty(settingsTokens[i])) {
                            // Restores the 4089 tag that split consumed.
                            AlgoExchangeSettings mySetting = new AlgoExchangeSettings().deserialize(4089 + settingsTokens[i]);
                            m_algoExchangeSettings.add(mySetting);
                        }
                    }
                    break;
                default:
                    // Unknown tags are logged and skipped; parsing continues.
                    LOGGER.warn("Unexpected tag " + tag + " when parsing AlgorithmFavoritesSettings");
                }
            }
        }

        // Returns this, so repeated calls keep adding entries.
        return this;
    }

    @Override public String getSeparator() {
        return FixMessageBase.FIELD_SEPARATOR;
    }

    // ------------------------------------- Object implementation -----------------------------------------------------
    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof AlgorithmFavoritesSettings)) {
            return false;
        }

        AlgorithmFavoritesSettings e = (AlgorithmFavoritesSettings) o;

        return StringUtils.areEqual(m_algoExchangeSettings, e.m_algoExchangeSettings);
    }

    @Override public int hashCode() {
        return StringUtils.hashCodeOf(new List[]{m_algoExchangeSettings});
    }

    // ------------------------------------- Locals --------------------------------------------------------------------
    private String fieldStartPattern(int tag) {
        // The lookbehind and lookahead keep the separator and "=" out of the match, so split
        // pieces begin with "=". For 4201, "4201=Y" matches, but "14201=" and "42010=" do not.
        return "(?<=^|" + Pattern.quote(getSeparator()) + ")" + tag + "(?==)";
    }

    private static void appendSettings(StringBuilder sb, AlgoExchangeSettings algoExchangeSettings) {
        sb.append(algoExchangeSettings.serialize());
    }

    /**
     * Compares the exchange and the algo name in the entry's attribute map with the strategy name
     * of algo; algo must be non-null.
     */
    private static boolean matchesSettings(String exchange, Algorithm algo, AlgoExchangeSettings e) {
        return StringUtils.areEqual(e.getAlgoExchange(), exchange)
                && StringUtils.areEqual(e.getAlgoAttributeMap().getAlgoName(), algo.getStrategy().getName());
    }
}
