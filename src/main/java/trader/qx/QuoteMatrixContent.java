package trader.qx;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.watchlist.WatchlistDatabase$Storage;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TickerEntry;

/**
 * The content of a watchlist page (quote matrix): its name, the layout of its columns, its sheets
 * of contracts, and which watchlist it stores. Inactive content is kept among the inactive
 * watchlists.
 */
public class QuoteMatrixContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private static long s_nextId = System.currentTimeMillis();

    private Long m_id = nextId();
    private QuoteMatrixContent$Type m_type = QuoteMatrixContent$Type.ORDINAL;
    private String m_predefinedId;
    private String m_layoutName;
    private int m_watchlistId = -1;
    private ArMetaColumnContent m_sheets = new ArMetaColumnContent();
    private Contract2 m_contract;
    private PopulationType m_populationType = PopulationType.DEFAULT;

    private static synchronized long nextId() {
        return ++s_nextId;
    }

    /** The session the content belongs to. */
    protected static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.from(getClientContext());
    }

    /** The id of this content, the same in every copy of it. */
    public Long getId() {
        return m_id;
    }

    public QuoteMatrixContent$Type getType() {
        return m_type;
    }

    public void setType(QuoteMatrixContent$Type type) {
        m_type = type != null ? type : QuoteMatrixContent$Type.ORDINAL;
    }

    public String getPredefinedId() {
        return m_predefinedId;
    }

    public void setPredefinedId(String predefinedId) {
        m_predefinedId = predefinedId;
    }

    /** The name of the column layout the page shows; null when it has none yet. */
    public String getLayoutName() {
        return m_layoutName;
    }

    public void setLayoutName(String layoutName) {
        m_layoutName = layoutName;
    }

    /** Names the page after the watchlist it shows. */
    public void setWatchlistName(String name) {
        setName(name);
    }

    /** The name the page is shown under: that of the watchlist it shows. */
    public String getDisplayName() {
        return getName();
    }

    /** The open tab showing this content; null while none shows it. */
    public TransparentPanelFactory getPanelFactory() {
        for (TransparentPanelFactory tab : TransparentPanelFactory.getOpenPanels()) {
            QuoteMatrixContent shown = tab.getContent();
            if (shown == this || (shown != null && shown.getId() != null && shown.getId().equals(getId()))) {
                return tab;
            }
        }
        return null;
    }

    public int getWatchlistId() {
        return m_watchlistId;
    }

    public void setWatchlistId(int watchlistId) {
        m_watchlistId = watchlistId;
    }

    /** How the rows of the page are filled. */
    public PopulationType getPopulationType() {
        return m_populationType;
    }

    public void setPopulationType(PopulationType populationType) {
        m_populationType = populationType != null ? populationType : PopulationType.DEFAULT;
    }

    /** The sheets of contracts, one per column. */
    public ArMetaColumnContent getMetaColumnContent() {
        return m_sheets;
    }

    public ArMetaColumnContent getColumns() {
        return m_sheets;
    }

    public void setSheets(ArMetaColumnContent sheets) {
        m_sheets = sheets != null ? sheets : new ArMetaColumnContent();
    }

    /** Where the watchlist of this content is kept: among the inactive ones when the content is inactive. */
    public WatchlistDatabase$Storage getStorage() {
        return isInactive() || !m_sheets.getState().isActive() ? WatchlistDatabase$Storage.INACTIVE : WatchlistDatabase$Storage.DEFAULT;
    }

    /** The contract selected in the page, else the first contract listed. */
    public Contract2 getContract() {
        if (!Contract2.isEmpty(m_contract)) {
            return m_contract;
        }
        for (MetaColumnContent column : m_sheets) {
            if (column == null) {
                continue;
            }
            for (TickerEntry entry : column.getEntries()) {
                if (entry != null && !Contract2.isEmpty(entry.getInstrument())) {
                    return entry.getInstrument();
                }
            }
        }
        return m_contract;
    }

    public void setContract(Contract2 contract) {
        m_contract = contract;
    }

    /** A copy of the content with its own sheets, of this content's id. */
    public QuoteMatrixContent copy() {
        QuoteMatrixContent c = belvalio.WindowsSettings.copyContent(this, new QuoteMatrixContent());
        c.m_sheets = m_sheets.copy();
        c.m_populationType = m_populationType;
        return c;
    }
}
