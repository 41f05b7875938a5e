/*
 * Wraps one AlgoExchangeSettings and frames it in FIX text between a 4165 start flag and a 4166
 * end flag. deserialize takes the text between the first end marker and the preceding start marker
 * and parses it into a fresh settings object. AlgorithmFavoritesSettings.deserialize skips past
 * the same 4166 marker, so a sleeve can come first in a shared message.
 */
package belvalio;

import java.io.Serializable;

import jfix.FixMessageBase;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlgorithmSleeveSettings implements
        Serializable,
        IFixTranslatable<AlgorithmSleeveSettings> {

    /// Static data
    private static final Logger LOGGER = LogManager.getLogger(AlgorithmSleeveSettings.class);

    /// Member variables
    private AlgoExchangeSettings m_algoExchangeSettings = new AlgoExchangeSettings();

    public AlgoExchangeSettings getAlgoExchangeSettings() {
        return m_algoExchangeSettings;
    }

    public void mergeFrom(AlgorithmSleeveSettings sleeveSettings) {
        if (sleeveSettings == null) {
            return;
        }

        m_algoExchangeSettings.copyFrom(sleeveSettings.m_algoExchangeSettings);
    }

    // ------------------------------------- IFixTranslatable implementation -------------------------------------------
    @Override public String serialize() {
        var sb = new StringBuilder();

        appendFlag(sb, 4165, true);
        appendNested(sb, -1, m_algoExchangeSettings);

        // The end flag must follow the nested settings, because deserialize splits on it to find
        // where the sleeve stops.
        appendFlag(sb, 4166, true);

        return sb.toString();
    }

    @Override public AlgorithmSleeveSettings deserialize(String fixFormat) {
        // the sleeve content lies between the 4165 start marker and the 4166 end marker
        String sleeveMarker = Integer.toString(4166) + "=1" + getSeparator();
        // The test checks only for "4166", so text without the full end marker is still searched
        // for a 4165 start marker. Element 0 is everything before the first end marker.
        String[] sleeveSubMessages = fixFormat.contains(Integer.toString(4166))
                ? fixFormat.split(sleeveMarker)
                : null;

        String algoFixMessage = null;

        // Input made only of the end marker splits to an empty array, so this guards the index 0
        // read.
        if (sleeveSubMessages != null && sleeveSubMessages.length > 0) {
            algoFixMessage = sleeveSubMessages[0];

            if (StringUtils.isNotEmpty(algoFixMessage)) {
                // Anything before the 4165 start marker is discarded; without that marker nothing
                // is parsed.
                String[] sleeveDetailMessages = algoFixMessage.contains(Integer.toString(4165))
                        ? algoFixMessage.split(Integer.toString(4165) + "=1" + getSeparator())
                        : null;

                algoFixMessage = sleeveDetailMessages != null && sleeveDetailMessages.length > 1
                        ? sleeveDetailMessages[1]
                        : null;
            }
        }

        // When no sleeve content is found, the current settings are left as they were.
        if (StringUtils.isNotEmpty(algoFixMessage)) {
            m_algoExchangeSettings = (new AlgoExchangeSettings()).deserialize(algoFixMessage);
        }

        return this;
    }

    @Override public String getSeparator() {
        return FixMessageBase.FIELD_SEPARATOR;
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof AlgorithmSleeveSettings)) {
            return false;
        }

        AlgorithmSleeveSettings e = (AlgorithmSleeveSettings) o;

        return StringUtils.areEqual(m_algoExchangeSettings, e.m_algoExchangeSettings);
    }

    @Override public int hashCode() {
        return StringUtils.hashCodeOf(new AlgoExchangeSettings[]{m_algoExchangeSettings});
    }
}
