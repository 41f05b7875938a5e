package trader.quotedetails;

import feature.font.FontOwner;
import feature.font.FontType;

import jclient.Contract2;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jfix.ConidExchangePair;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Per-window content for quote details. It holds the layout key, font, title, portfolio and
 * display flags, and reports a fixed context name.
 */
public class QuoteDetailsContent 
extends WintabECContextContent 
implements FontOwner {
    /**
     * Under Java serialization only m_hasReadOnlyLayout is kept. The transient fields come back
     * null or false, so showSummary and showIndicator then read false rather than their true
     * defaults.
     */
    private transient LayoutKeys layout;
    private transient String title;
    private transient FontType fontType;
    
    private transient feature.performance.portfolio.PortfolioShortfall portfolio;
    private transient boolean linkedFlag;
    private transient boolean showSummary = true;
    private transient boolean showIndicator = true;
    private boolean m_hasReadOnlyLayout;
    private transient boolean snapshot;
    private transient boolean newWindow;
    private transient boolean embedded;
    private transient boolean fixedSize;
    private transient boolean initialized;
    private transient boolean contractHidden;
    
    @Override
    public FontType getFontType() {
        return fontType;
    }

    /** The application's context the content's services come from. */
    protected jclient.AppContext getMainContext() {
        return jclient.AppContext.getInstance();
    }
    
    public boolean isReadOnlyLayout() {
        return m_hasReadOnlyLayout;
    }
    
    public boolean isLinked() {
        return linkedFlag;
    }
    
    protected LayoutKeys getLayout() {
        return layout;
    }
    
    public String getTitle() {
        return title;
    }
    
    public feature.performance.portfolio.PortfolioShortfall getPortfolio() {
        return portfolio;
    }
    
    public boolean isShowIndicator() {
        return showIndicator;
    }
    
    public boolean isShowSummary() {
        return showSummary;
    }
    
    /**
     * Fixed answers for this content: never off, skipped or always off, and always enabled.
     */
    public boolean isFlagOff() {
        return false;
    }

    public boolean isSkipped() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public String getContextName() {
        return "QUOTE_DETAILS";
    }

    public boolean isAlwaysOff() {
        return false;
    }
    
    public void setFontType(FontType fontType) {
        this.fontType = fontType;
    }
    
    public void setLayout(LayoutKeys layout) {
        this.layout =  layout;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setReadOnlyLayout(boolean readOnly) {
        m_hasReadOnlyLayout = readOnly;
    }
    
    public void setLinkedFlag(boolean linked) {
        linkedFlag = linked;
    }
    
    public void setPortfolio(feature.performance.portfolio.PortfolioShortfall portfolio) {
        this.portfolio = portfolio;
    }
    
    private transient boolean editable = true;
    private transient int tabPosition = -1;
    private transient ActivatableContainer tabContainer;

    /** Whether the user may change the content's layout and settings. */
    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Told when the tab showing the content moves or changes container; records where it is. */
    public void onTabChanged(int position, ActivatableContainer container) {
        this.tabPosition = position;
        this.tabContainer = container;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public ActivatableContainer getTabContainer() {
        return tabContainer;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }
    
    public void setShowSummary(boolean showSummary) {
        this.showSummary = showSummary;
    }
    
    /** A snapshot content opens a window of its own instead of reusing a tab. */
    public boolean isSnapshot() {
        return snapshot;
    }

    public void setSnapshot(boolean snapshot) {
        this.snapshot = snapshot;
    }

    /** Set when the content is shown in a window made for it. */
    public boolean isNewWindow() {
        return newWindow;
    }

    public void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    /** An embedded content lives in another window and keeps that window's title and styling. */
    public boolean isEmbedded() {
        return embedded;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    /** Whether the tab keeps its own size instead of the default tab sizes. */
    public boolean usesFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    /** Whether the content fills the width of its window: it does unless it keeps a fixed size. */
    public boolean isSpanningWidth() {
        return !fixedSize;
    }

    /** Whether the content's visibility and contract were already set up. */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Whether the window hides its contract selector. */
    public boolean isContractHidden() {
        return contractHidden;
    }

    public void setContractHidden(boolean contractHidden) {
        this.contractHidden = contractHidden;
    }

    /** Whether the content holds contracts to show. */
    public boolean hasData() {
        return !isEmpty();
    }

    /** The key of the window's cheat sheet, which is its context name. */
    public String getCheatSheetKey() {
        return getContextName();
    }

    /**
     * Loads the saved contracts and tells the listener each one, or why they could not be loaded.
     */
    public void addListener(final trader.common.data.ContentListener listener) {
        loadContracts(new trader.common.data.DataCallback() {
            @Override
            public void onContract(Contract2 contract) {
                initialized = true;
                listener.onContract(contract);
            }

            @Override
            public void onFailure(String message) {
                listener.onError(message);
            }
        });
    }

    public QuoteDetailsContent() {
    }
    
    public QuoteDetailsContent(boolean dontOpenAsDefault) {
        super(dontOpenAsDefault);
    }

    /** The page the content is shown on. */
    protected QuoteDetailsPage getPage() {
        return new QuoteDetailsPage(services());
    }

    public void openElement(int index, ActivatableContainer owner) {
        // Nothing opens while no contract is set; index is not read.
        if (!ArQuoteElements.isEmpty(getContract())) {
            services().settings().quoteDetails().openContent(owner, this);
        }
    }

    public void updateFrom(Tab tab) {
        // Only a QuoteDetailsTab may be passed; any other tab fails this cast.
        final Contract2 contract = ((QuoteDetailsTab) tab).getDataModel().getContract();
        // An invalid contract leaves the current contract in place. A valid one replaces it with a
        // single-element list.
        if (!Contract2.isInvalid(contract)) {
            ArQuoteElements ecs = new ArQuoteElements();
            ecs.add(QuoteElement.fromContract(contract));
            setContract(ecs);
        }
    }
        
    /** Replaces the contract elements shown by this content. */
    public void setQuoteElements(ArQuoteElements elements) {
        setContract(elements);
    }

    /** The contract elements shown by this content. */
    public ArQuoteElements getQuoteElements() {
        return getContract();
    }

    @Override
    protected ConidExchangePair toConidExchangePair(QuoteElement element) {
        final ConidExchangePair pair = element.getConidExchangePair();
        // The element's own exchange overwrites the pair's exchange before the pair is returned.
        pair.setExchange(element.getExchange());
        return pair;
    }
    
    public ContentCopySettings copySettings() {
        return ContentCopySettings.from(services().settings().quoteDetails());
    }
    
    @Override
    public ContentCopySettings getCopySettings() {
        return copySettings();
    }

    public Layout getLayout(QuoteDetailsConfig config) {
        final Layout l;
        // The config default applies whenever no layout key was set.
        if (layout == null) {
            l = config.getDefaultLayout();
        } else {
            l = layout.toLayout();
        }
        return l;
    }

    /** Builds the layout the details are shown with; subclasses with a fixed layout override it. */
    public Layout buildLayout(QuoteDetailsConfig config) {
        return getLayout(config);
    }
}
