package veldaren.wintab;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadCreationListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves the contract settings of a tab that can also show a custom spread instead of its saved
 * contracts: the spread is kept as its definition and rebuilt when the tab is restored.
 */
public abstract class WintabContractContextContent extends WintabECContextContent {

    private static final Logger LOG = LogManager.getLogger(WintabContractContextContent.class);

    private String m_customSpread;

    /** Whether the tab shows a custom spread. */
    public boolean isCustomSpread() {
        return !StringUtils.isEmpty(m_customSpread);
    }

    /** The definition of the spread the tab shows; null when it shows contracts. */
    public String getCustomSpreadDefinition() {
        return m_customSpread;
    }

    /** Keeps the spread the tab shows; null goes back to the saved contracts. */
    public void setCustomSpread(CustomSpread spread) {
        m_customSpread = spread == null ? null : spread.getDefinition();
        setModified(true);
    }

    /**
     * Rebuilds the saved spread and hands it to the listener. A definition that no longer parses is
     * logged and dropped.
     */
    public void loadCustomSpread(SpreadCreationListener listener) {
        if (!isCustomSpread()) {
            return;
        }
        CustomSpread spread;
        try {
            spread = CustomSpread.parse(m_customSpread);
        } catch (IllegalArgumentException e) {
            LOG.warn("dropping saved custom spread '{}': {}", m_customSpread, e.getMessage());
            m_customSpread = null;
            return;
        }
        listener.onSpreadCreated(null, spread);
    }
}
