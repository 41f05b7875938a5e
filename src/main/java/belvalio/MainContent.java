/*
 * Persists and rebuilds one watchlist page: its page settings, ticker entries, sort column and
 * direction, continuous mode and storage id and hash. loadFrom captures this state from an open
 * tab. restore and restorePage rebuild a Page through buildPage and place it in a container.
 * restoreTickerEntries then replays the entries into the page with one nested Restorer per entry
 * and queues combo legs afterwards. As a storage model, load replaces the entries from column data
 * and, once m_page has been set, pushes them into that page's tab; onRemoveFromCcpStorage closes
 * that page.
 */
package belvalio;

import feature.customspread.CustomSpread;
import feature.desktop.Desktops;
import feature.futureselector.Owner;
import feature.json.Converter;
import feature.storage.StorageNamespace;
import feature.watchlist.storage.Flags;
import feature.watchlist.storage.SummaryModel;
import feature.watchlist.storage.WatchlistColumns;

import jalrotor.AccountResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ArTickerEntry;
import jclient.AppContext;
import jclient.ClientContext;
import jclient.ChangeableRow;
import jclient.OrderRow;
import jclient.OrderGroups;
import jclient.PageContext;
import jclient.PageHolder;
import jclient.Page;
import jclient.TickerEntry;
import jclient.WatchlistRegistry;
import jclient.WatchlistSource;
import jclient.WatchlistRow;
import jclient.page.OrderBook;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jalrorio.ConidExchangeComboKey;
import jalrorio.data.ComboCache;

import jfix.ConidExchangePair;

import jtable.layout.ColumnLayout;

import jutils.StringUtils;

import trader.qx.ArMetaColumnContent;
import trader.qx.MetaColumnContent;
import trader.tab.Tab;
import trader.tab.PanelTab;
import trader.tab.PlacementStrategy;
import trader.tab.ActivatableContainer;

/**
 * Implements SummaryModel so the storage layer can read the id, hash, reserved id, storage name
 * and namespace of this page, and call back into load and onRemoveFromCcpStorage.
 */
public class MainContent extends AbstractContent implements SummaryModel
{
    /**
     * Entries in page order; null after clear, or when the captured page does not support entries.
     */
    protected ArTickerEntry m_entries = null;
    private boolean m_newsPanelVisible;
    private boolean m_hasEcEntered = false;
    private TickerPageSetting m_pageSetting;
    /**
     * -1 means no sort column was saved; onLoaded replaces it with 99 ascending.
     */
    private int m_sortingColId = -1;
    private boolean m_sortAscending;
    private boolean m_continuousMode;
    /**
     * Set by restore only when the page is restorable, and always by restorePage; load and
     * onRemoveFromCcpStorage do nothing to a page while this is null.
     */
    private transient Page m_page;
    private transient boolean m_restored;
    /**
     * restorePage stores 0 here; restore stores the caller's session id.
     */
    private transient int m_restoreSessionID;
    /**
     * Boxed so that the id and hash stay null until setCcpIdAndHash runs; load replaces only the
     * hash.
     */
    private Long m_ccpId;
    private Long m_ccpHash;

    private transient Long m_reservedCcpId = null;

    /**
     * Passed by toPageSetting as the last value of each TickerPageSetting it builds.
     */
    private transient boolean m_isStandalonePage;

    @Override
    public Long getCcpId()
    {
        return m_ccpId;
    }

    @Override
    public Long getCcpHash()
    {
        return m_ccpHash;
    }

    @Override
    public String getStorageName()
    {
        // Needs m_pageSetting to be set, because it reads the page id from it.
        return m_pageSetting.getPageId();
    }

    @Override
    public StorageNamespace getNamespace()
    {
        return StorageNamespace.WATCHLIST;
    }

    @Override
    public Long getReservedCcpId()
    {
        return m_reservedCcpId;
    }

    @Override
    public Map<String, String> getColumnMapping()
    {
        // No columns are renamed, so the mapping is always empty.
        return Collections.emptyMap();
    }

    public boolean isStandalonePage()
    {
        return m_isStandalonePage;
    }

    public MainContent(boolean isStandalonePage)
    {
        m_isStandalonePage = isStandalonePage;
    }

    /**
     * Leaves m_isStandalonePage at false.
     */
    public MainContent()
    {

    }

    public ArTickerEntry getEntries()
    {
        return m_entries;
    }

    /** True while the page is the one this content shows. */
    public boolean hasPage(Page page)
    {
        // Compares by identity, so a distinct but equal page gives false, and null gives false
        // even when no page is held.
        return page != null && m_page == page;
    }

    public TickerPageSetting getPageSetting()
    {
        return m_pageSetting;
    }

    public boolean isNewsPanelVisible()
    {
        return m_newsPanelVisible;
    }

    public boolean isRestored()
    {
        return m_restored;
    }

    public int getRestoreSessionID()
    {
        return m_restoreSessionID;
    }

    public void setPageSetting(TickerPageSetting pageSetting)
    {
        m_pageSetting = pageSetting;
    }

    public void setEntries(ArTickerEntry entries)
    {
        m_entries = entries;
    }

    /** Takes the entries of the page the content shows, e.g. after tickers were added to it. */
    public void update(ArTickerEntry entries)
    {
        setEntries(entries);
    }

    @Override
    public void setCcpIdAndHash(long ccpId, long ccpHash)
    {
        // Both values are boxed, so getCcpId and getCcpHash return non-null from now on.
        m_ccpId = ccpId;
        m_ccpHash = ccpHash;
    }

    public void setReservedCcpId(long reservedCcpId)
    {
        m_reservedCcpId = reservedCcpId;
    }

    public boolean hasEcEntered()
    {
        return m_hasEcEntered;
    }

    public void setHasEcEntered(boolean entered)
    {
        this.m_hasEcEntered = entered;
    }

    @Override
    public void clear()
    {
        // Afterwards isEmpty reports true, since it checks exactly these two fields.
        m_pageSetting = null;
        m_entries = null;
    }

    @Override
    public boolean isEmpty()
    {
        // A content whose page had no entries still counts as non-empty while its page setting is
        // kept.
        return m_entries == null && m_pageSetting == null;
    }

    @Override
    public void loadFrom(Tab aTab)
    {
        // The tab must be a PageHolder, or the cast throws ClassCastException.
        final Page page = ((PageHolder)aTab).getPage();
        m_pageSetting = toPageSetting(page);
        // Runs after the old m_entries is still available, so order ids can be carried over to the
        // new entries.
        replaceEntries(page);
        // True only when the tab has a news panel and that panel holds content.
        m_newsPanelVisible =
                aTab.hasNewsPanel() && aTab.getNewsPanel().getContent() != null;
        m_sortingColId = page.getSortingColumn();
        m_sortAscending = page.isSortAscending();
        m_continuousMode = page.isContinuousMode();
    }

    private static boolean hasOrderId(TickerEntry entry)
    {
        return entry.getOrderId() != null;
    }

    /**
     * Copies order ids from the previous entries onto matching new ones; old entries without an
     * order id are ignored and the first match wins because of the break. Example: old [A with
     * order 7, B without], new [A2 matching A, C] gives A2 order 7 and leaves C unchanged. Nothing
     * happens if either list is null.
     */
    private void syncEntryAttributes(ArTickerEntry fromEntries)
    {
        if (fromEntries == null || m_entries == null)
        {
            return;
        }

        List<TickerEntry> oldWithOrder = fromEntries.stream()
                .filter(MainContent::hasOrderId).collect(Collectors.toList());

        for (TickerEntry newEntry : m_entries)
        {
            for (TickerEntry oldEntryWithOrder : oldWithOrder)
            {
                if (newEntry.matches(oldEntryWithOrder))
                {
                    newEntry.setOrderId(oldEntryWithOrder.getOrderId());
                    break;
                }
            }
        }
    }

    /**
     * Completed-order settings are stored only when the page shows them, its order settings show
     * completed orders and the panel exists; otherwise null.
     */
    private TickerPageSetting toPageSetting(Page aPage)
    {
        return new TickerPageSetting(
                aPage.getPageId(),
                aPage.getTitle(),
                aPage.getTooltip(),
                aPage.getGroupName(),
                aPage.getFilter(),
                aPage.getLayout().getKey(),
                aPage.getOrderSettings().getMode(),
                false,
                aPage.getAccountId(),
                aPage.getHeader().getStyle(),
                aPage.getGrouping(),
                aPage.getRowHeight(),
                aPage.getColumnLayoutId(),
                aPage.isCompletedOrdersVisible() && aPage.getOrderSettings().showsCompletedOrders() && aPage.getCompletedOrdersPanel() != null
                        ? new CompletedOrderSettings(aPage.getCompletedOrdersPanel().getModel().getSettings()) : null,
                aPage.getFontSize(),
                aPage.getDensity(),
                aPage.getSplitter().getPosition(),
                aPage.getDisplayMode(),
                m_isStandalonePage);
    }


    protected void replaceEntries(Page aPage)
    {
        if(aPage.supportsEntries())
        {
            // Keeps the previous list so syncEntryAttributes can copy order ids from it onto the
            // page's entries.
            ArTickerEntry oldEntries = m_entries;
            m_entries = aPage.getEntries();
            syncEntryAttributes(oldEntries);
        }
        else
        {
            // A null list makes restoreTickerEntries skip the entry replay for this page.
            m_entries = null;
        }
    }

    /**
     * Builds a layout from the saved key, lets resolveLayout swap in a stored column layout,
     * creates the page from the setting, then applies restored state, splitter position and column
     * layout id.
     */
    protected Page buildPage()
    {
        Layout savedLayout = new Layout(m_pageSetting.getLayoutKey());
        savedLayout.setKey(m_pageSetting.getLayoutKey());
        Layout layout = resolveLayout(savedLayout);

        Page page = Page.create(
                m_pageSetting.getPageId(),
                m_pageSetting.getTitle(),
                m_pageSetting.getTooltip(),
                m_pageSetting.getGroupName(),
                m_pageSetting.getFilter(),
                layout,
                m_pageSetting.getOrderMode(),
                m_pageSetting.getHeaderStyle(),
                AccountResolver.resolve(m_pageSetting.getAccountId()),
                m_pageSetting.getCompletedOrderSettings(),
                m_pageSetting.getFontSize(),
                m_pageSetting.getDensity(),
                m_pageSetting.getGrouping(),
                m_pageSetting.getRowHeight(),
                m_pageSetting.getDisplayMode());

        // The restored flag is set on the page before the caller places it.
        page.setRestored(m_restored);
        page.getSplitter().setPosition(m_pageSetting.getSplitterPosition());

        applySavedLayout(page);

        return page;
    }

    protected void applySavedLayout(Page page)
    {
        // Only positive ids count; 0 or a negative id leaves the page's column layout id
        // untouched.
        if (getPageSetting().getColumnLayoutId() > 0)
        {
            page.setColumnLayoutId(String.valueOf(getPageSetting().getColumnLayoutId()));
        }
    }

    /**
     * A positive id is looked up by its decimal text, e.g. 42 as "42"; when found, that layout is
     * marked unmodified and used, otherwise the layout built from the saved key is kept.
     */
    protected Layout resolveLayout(Layout savedLayout)
    {
        Layout layout = savedLayout;
        if (getPageSetting().getColumnLayoutId() > 0)
        {
            final ColumnLayout cellLayout = control().getSettings().getTableSettings()
                    .getLayouts().find(
                            ""+getPageSetting().getColumnLayoutId());
            if (cellLayout != null)
            {
                cellLayout.setModified(false);
                layout = cellLayout;
            }
        }
        return layout;
    }


    /**
     * Hook for subclasses, called by restore after buildPage and before the sort and
     * continuous-mode settings are applied.
     */
    protected void prepareRestore(Page aPage)
    {
        // nop
    }

    @Override
    public void restore(int aSessionID, ActivatableContainer aLayout)
    {
        // Nothing to rebuild without a setting, so the call is a no-op.
        if(m_pageSetting == null)
        {
            return;
        }
        StringUtils.logInfo("Restoring page " + m_pageSetting.getPageId());
        m_restored = true;
        m_restoreSessionID = aSessionID;
        final Page page = buildPage();
        prepareRestore(page);
        page.setSortingColumn(m_sortingColId);
        page.setSortAscending(m_sortAscending);
        page.setContinuousMode(m_continuousMode);
        // Placement returns the page index used for the entries' rows; -1 aborts before any entry
        // is restored and leaves m_page unset.
        int index = control().getWatchlistRegistry().placePage(page, aLayout, this, PlacementStrategy.DEFAULT);
        if(index == -1)
        {
            StringUtils.logError("Error: could not restore page " + m_pageSetting.getPageId());
            return;
        }
        // Entries are restored before the restorable check, so a page that fails it still gets its
        // rows but is not tracked.
        restoreEntries(page, index);
        if (!isWatchlistRestorable(page))
        {
            return;
        }
        // Only pages that pass isWatchlistRestorable are kept and registered with Flags, so
        // storage callbacks reach only those.
        m_page = page;
        Flags.of(session()).register(this);
    }

    public boolean isWatchlistRestorable(Page page)
    {
        // Exact class checks, so subclasses of MainContent or Page never count as restorable.
        if (this.getClass() != MainContent.class)
        {
            return false;
        }

        if (page.getClass() != Page.class)
        {
            return false;
        }

        // Finally requires the storage's Ccp to be enabled for the watchlist namespace.
        return control().getStorage().getCcp().isEnabled(StorageNamespace.WATCHLIST);
    }

    protected void restoreEntries(Page aPage, int aIndex)
    {
        restoreEntriesTo(aPage, m_entries, aIndex);
    }

    public static void restoreEntriesTo(final Page aPage, final ArTickerEntry aEntries, final int aIndex)
    {
        // A fresh OrderBook is created per call and handed to the page's tab when that tab is a
        // PageHolder, then filled with the entries' bindings.
        final OrderBook i = ClientContext.getInstance().newPageContext();
        final Tab ph = AppContext.getInstance().getTabs().findTab(aPage);
        if (ph instanceof PageHolder)
        {
            ((PageHolder) ph).setContext(i);
        }
        restoreTickerEntries(aPage, aEntries, aIndex, i);
    }

    /**
     * Walks the entries and advances position once per entry on every path, including skipped
     * ones, so each row position equals its entry index. Entries are dispatched by type and symbol
     * to separators, combos, custom spreads, continuous futures, order entries or bound instrument
     * rows.
     */
    public static void restoreTickerEntries(Page aPage, ArTickerEntry aEntries, int aIndex, OrderBook aBook)
    {
        // A null list or a page without entries returns before the order groups are read or
        // stored.
        if(aEntries == null || !aPage.supportsEntries())
        {
            StringUtils.logInfo("Restoring pending/pennyoption page");
            return;
        }
        OrderGroups orderGroups = aBook.getOrderGroups();

        aPage.setEntries(aEntries);
        int position = 0;
        final AppContext mainCtl = AppContext.getInstance();
        final WatchlistRegistry bookMgr = mainCtl.getWatchlistRegistry();
        for(int index = 0; index < aEntries.size(); ++index)
        {
            final TickerEntry tickerEntry = aEntries.getAt(index);
            // One Restorer per entry carries the entry, the context, the registry and the page
            // index into its helpers.
            final Restorer reo = new Restorer(mainCtl, bookMgr, aIndex, tickerEntry);

            String exch = tickerEntry.getExchange();
            // "ANYEXCH" is stored back as an empty exchange before the entry is bound.
            if ("ANYEXCH".equals(exch))
            {
                exch = "";
            }

            tickerEntry.setExchange(exch);

            // Type 4 with separator index -1 is rewritten to type 5 and so takes the next branch.
            if(tickerEntry.getType() == 4 && tickerEntry.getSeparatorIndex() == -1)
            {
                tickerEntry.setType(5);
            }

            if(tickerEntry.getType() == 5)
            {
                // A separator is added only with a non-empty description, but the position is
                // consumed either way.
                if (StringUtils.isNotEmpty(tickerEntry.getDescription()))
                {
                    aPage.addSeparator(position, tickerEntry.getDescription(), true);
                }
                ++position;
                continue;
            }

            // An entry whose symbol is "." adds nothing but still consumes a position.
            if(tickerEntry.getSymbol().equals("."))
            {
                ++position;
                continue;
            }


            if(tickerEntry.getType() == 8)
            {
                reo.restoreCustomSpread(aPage, position);
                ++position;
                continue;
            }

            if(tickerEntry.getType() == 10)
            {
                reo.restoreContinuousFuture(aPage, aIndex, position);
                ++position;
                continue;
            }

            if(tickerEntry.getType() == 7)
            {
                if (StringUtils.isNotEmpty(tickerEntry.getDescription()))
                {
                    aPage.addCombo(position, tickerEntry.getDescription());
                }
                ++position;
                continue;
            }

            if(tickerEntry.getType() == 9)
            {
                reo.restoreOrderEntry(aPage, aIndex, aBook, position);
                ++position;
                continue;
            }

            // All remaining types are marked bound; the returned list is non-null only for entries
            // without an instrument.
            final ConidExchangePair binded = tickerEntry.getConidExchange();
            binded.setBound(true);
            List<WatchlistSource> ePool = reo.bindEntryToBook(aBook, binded);

            // Type 1 entries are bound to the book but get no row here.
            if(tickerEntry.getType() != 1)
            {
                if(tickerEntry.getType() == 6)
                {
                    // Type 6 gets a registry row whose source is wrapped by forCombo and added to
                    // the pool when there is one.
                    final WatchlistRow reso = new WatchlistRow(aIndex, position);
                    bookMgr.addRow(reso);
                    WatchlistSource ep = WatchlistSource.forCombo(bookMgr.getSource(reso));
                    if(ePool != null)
                    {
                        ePool.add(ep);
                    }
                }
                else
                {
                    reo.restoreRow(ePool, aPage, position);
                }
            }
            ++position;
        }

        storeOrderGroups(orderGroups);
    }

    /**
     * Copies the keys first because the loop removes entries from groups. Keys that give no combo
     * key stay in groups; for the others the combo key is marked unbound and the removed value is
     * passed to the combo cache with it.
     */
    private static void storeOrderGroups(OrderGroups groups)
    {
        List<ConidExchangePair> keys = new ArrayList<>(groups.keySet());
        ComboCache cache = AppContext.getInstance().getComboCache();

        for(ConidExchangePair binded : keys)
        {
            ConidExchangeComboKey comboKey = ConidExchangePair.toComboKey(binded);
            if (comboKey != null)
            {
                comboKey.setBound(false);
                cache.requestLegs(comboKey, groups.remove(comboKey));
            }
        }
    }

    @Override
    public void onLoaded()
    {
        // The superclass runs first, then the default sort and the setting upgrade.
        super.onLoaded();
        if(m_sortingColId == -1)
        {
            // An unset sort column becomes column 99 in ascending order.
            m_sortingColId = 99;
            m_sortAscending = true;
        }
        if(m_pageSetting != null)
        {
            m_pageSetting.upgrade();
        }
    }


    @Override
    public void migrate()
    {
        if(m_pageSetting == null)
        {
            return;
        }
        // Stamps the current page format version and the desktop found for this page id; a null
        // setting is skipped.
        m_pageSetting.setFormatVersion(Page.getFormatVersion());
        m_pageSetting.setDesktopId(Desktops.forPage(m_pageSetting.getPageId(), control().getWatchlistRegistry()));
    }

    @Override
    public ContentCopySettings getCopySettings()
    {
        return ContentCopySettings.from(session());
    }

    /*------------------------------STORAGE METHODS--------------------------------*/
    @Override
    public void load(String entryName, long contentHash, String data)
    {
        // Parses the stored data into columns and flattens their entries in column order, e.g.
        // columns [A,B] and [C] give A, B, C. The hash is replaced, while the id is kept.
        WatchlistColumns cnn = new WatchlistColumns(data);
        ArMetaColumnContent columns = cnn.toMetaColumns();

        m_ccpHash = contentHash;

        m_entries = columns.stream().map(MetaColumnContent::getEntries).flatMap(Collection::stream)
                .collect(Collectors.toCollection(ArTickerEntry::new));

        // Without a tracked page, only the entries and hash are updated.
        if(m_page == null)
        {
            return;
        }
        // The tracked page takes the storage entry name, its container is activated, and its tab
        // receives the new entries.
        m_page.setStorageName(entryName);
        ActivatableContainer placeHolder = control().getTabs().findContainer(m_page);
        if(placeHolder != null)
        {
            placeHolder.activate();
        }

        Tab tab = control().getTabs().findTab(m_page);
        if(tab instanceof PageHolder)
        {
            ((PageHolder)tab).setEntries(m_entries);
        }

    }

    @Override
    public void onRemoveFromCcpStorage()
    {
        // Closes the tracked page; a content that never passed restore leaves nothing open.
        if (m_page != null)
        {
            control().getTabs().closePage(m_page);
        }
    }

    // Builds and places the page for this content
    public void restorePage(ActivatableContainer cont)
    {
        // Unlike restore, this uses session 0, always tracks the page, ignores the placement index
        // and neither applies sort settings, calls prepareRestore nor registers with Flags;
        // entries go to the tab via setEntries instead of restoreTickerEntries.
        m_restored = true;
        m_restoreSessionID = 0;
        m_page = buildPage();
        control().getWatchlistRegistry().placePage(m_page, cont, this, PlacementStrategy.DEFAULT);

        Tab tab = control().getTabs().findTab(m_page);
        if(tab instanceof PageHolder)
        {
            ((PageHolder)tab).setEntries(m_entries);
        }
    }

    public void initFromPage(final Tab tab)
    {
        // A tab that is not a PageHolder leaves m_page as it was, and the setting is then built
        // from that earlier page.
        if(tab instanceof PageHolder)
        {
            m_page = ((PageHolder)tab).getPage();
        }
        m_pageSetting = toPageSetting(m_page);
    }

    @Override
    public Converter getJsonConverter()
    {
        // The converter is taken from column data built from this content.
        return WatchlistColumns.fromMainContent(this).getModel();
    }

    /*-------------------------------------------------------------------------------*/



    static class Restorer
    {
        /**
         * Each Restorer serves one entry; m_bookIndex is the page index used for the WatchlistRow
         * it creates.
         */
        private final TickerEntry m_tickerEntry;
        private final AppContext m_control;
        private final WatchlistRegistry m_book;
        private final int m_bookIndex;


        public Restorer(AppContext mainCtl, WatchlistRegistry bookMgr, int index, TickerEntry tickerEntry)
        {
            m_tickerEntry = tickerEntry;
            m_control = mainCtl;
            m_book = bookMgr;
            m_bookIndex = index;
        }


        /**
         * Only entries without an instrument join the book; they get its source list back, while
         * others get null, which makes restoreRow add an instrument row directly.
         */
        private List<WatchlistSource> bindEntryToBook(OrderBook aBook, ConidExchangePair aBinded)
        {
            List<WatchlistSource> ePool = null;
            if (m_tickerEntry.getInstrument() == null)
            {
                ePool = aBook.getSources(aBinded);
                aBook.getEntries(aBinded).add(m_tickerEntry);
            }
            return ePool;
        }

        private void restoreOrderEntry(Page aPage, int aIndex, OrderBook aBook, int aPosition)
        {
             // only restore ordered instruments if necessary
                if ((m_tickerEntry.getInstrument() == null)
                        && (m_tickerEntry.getPrimaryOrderId() != -1
                                || m_tickerEntry.getSecondaryOrderId() != -1))
                {
                    final ConidExchangePair binded = m_tickerEntry.getConidExchange();

                    final WatchlistRow eo = new WatchlistRow(aIndex, aPosition);
                    WatchlistSource ep = WatchlistSource.forOrder(m_control.getWatchlistRegistry().getSource(eo));
                    ep.setTickerEntry(m_tickerEntry);
                    aBook.getSources(binded).add(ep);
                    aBook.getEntries(binded).add(m_tickerEntry);
                }
                else
                {
                    aPage.addEntry(m_tickerEntry);
                }
        }

        /**
         * An empty symbol or disabled continuous futures adds nothing, though the caller still
         * consumes the position. With an owner for the symbol a registry row is created, the page
         * row gets the symbol and the source joins the owner; a symbol without an owner is logged.
         */
        private void restoreContinuousFuture(Page aPage, int aIndex, int aPosition)
        {
            if(!StringUtils.isNotEmpty(m_tickerEntry.getSymbol()))
            {
                return;
            }
            if(m_control.getFeatures().isContinuousFuturesEnabled())
            {
                Owner owner = Owner.forSymbol(m_tickerEntry.getSymbol());
                if(owner != null)
                {
                    final WatchlistRow eo = new WatchlistRow(aIndex, aPosition);
                    m_control.getWatchlistRegistry().addRow(eo);
                    WatchlistSource ep = m_control.getWatchlistRegistry().getSource(eo);
                    ep.setTickerEntry(m_tickerEntry);
                    OrderRow pe = aPage.getRow(eo.getPosition());
                    if(pe instanceof ChangeableRow)
                        ((ChangeableRow)pe).setSymbol(m_tickerEntry.getSymbol());
                    owner.addSource(ep);
                }
                else
                {
                    StringUtils.logError("Fail to restore continuous future: " + m_tickerEntry.getSymbol());
                }
            }
        }

        /**
         * Needs server support for custom spreads. A spread id is preferred over a definition; a
         * parsed definition also copies its description onto the entry. Exceptions are logged so
         * that one bad spread does not stop the rest of the entries.
         */
        private void restoreCustomSpread(Page aPage, int aPosition)
        {
            if(m_control.getServer().supportsCustomSpreads())
            {
                if (StringUtils.isNotEmpty(m_tickerEntry.getCustomSpreadId()))
                {
                    try
                    {
                        aPage.addCustomSpread(aPosition, m_tickerEntry.getCustomSpreadId());
                    }
                    catch (Exception e)
                    {
                        StringUtils.logException("Fail to restore custom spread: " + m_tickerEntry.getCustomSpreadId(), e);
                    }
                }
                else if (StringUtils.isNotEmpty(m_tickerEntry.getCustomSpreadDefinition()))
                {
                    try
                    {
                        final CustomSpread customSpreadSetting =
                                CustomSpread.parse(m_tickerEntry.getCustomSpreadDefinition());
                        m_tickerEntry.setDescription(customSpreadSetting.getDescription());
                        aPage.addCustomSpreadDefinition(aPosition, customSpreadSetting);
                    }
                    catch (Exception e)
                    {
                        // just log exception and continue
                        StringUtils
                                .logException("Fail to restore custom spread: " + m_tickerEntry.getCustomSpreadDefinition(), e);
                    }
                }
            }
        }

        /**
         * Creates the registry row for this position. Without a pool an instrument row is added
         * from the entry's instrument; with a pool the source joins it and the existing row at
         * that position takes the symbol.
         */
        private ChangeableRow restoreRow(List<WatchlistSource> ePool, Page aPage, int aPosition)
        {
            final WatchlistRow eo = new WatchlistRow(m_bookIndex, aPosition);
            m_book.addRow(eo);
            WatchlistSource ep = m_book.getSource(eo);

            ChangeableRow pr = null;
            if(ePool == null)
            {
                pr = aPage.addInstrumentRow(eo.getPosition(), m_tickerEntry.getInstrument());
            }
            else
            {
                ePool.add(ep);
                final OrderRow pe = aPage.getRow(eo.getPosition());
                if(pe instanceof ChangeableRow)
                {
                    pr = (ChangeableRow)pe;
                    pr.setSymbol(m_tickerEntry.getSymbol());
                }
            }
            // Marking applies even when no changeable row was obtained.
            if(m_tickerEntry.isMarked())
            {
                aPage.markRow(eo.getPosition());
            }
            // Row settings, color and row-registry registration apply only when a changeable row
            // exists.
            if(pr != null)
            {
                pr.setRowSettings(m_tickerEntry.getRowSettings());
                if (m_tickerEntry.hasColor())
                {
                    pr.setColor(m_tickerEntry.getColor());
                }
                m_control.getRowRegistry().register(pr);
            }
            return pr;
        }
    }


    @Override
    public String toString()
    {
        // Includes the setting, the entries and the superclass text.
        return getClass().getName() + ": m_pageSetting [" + m_pageSetting + "] m_entries [" + m_entries + "] " + super.toString();
    }
}
