/*
 * Holds a persisted scanner definition (template id, name, columns, product, regions, exchanges,
 * per-row scan settings, sort and plot settings) and ties it to a tab view and to CCP storage in
 * the SCANDEF namespace. open builds the tab and re-applies a predefined template, either from the
 * template store or after scan parameters load, and saves only after any pendingLoad has delivered
 * its content. loadFromResponse rebuilds the definition from a scan-parameter response plus a
 * watchlist string and stores it as a template; toTemplate maps the fields back for saving and
 * sort checks. applyCcpUpdate snapshots the old state, reloads, then has the tab replace the
 * snapshot with this content.
 */
package scanner.sidecar;

import feature.storage.StorageNamespace;
import feature.watchlist.storage.Flags;
import feature.watchlist.storage.WatchlistContent;
import feature.watchlist.storage.WatchlistParams;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import jclient.ClientContext;

import belvalio.AbstractContent;
import belvalio.BladeTabsType;
import belvalio.ContentCopySettings;
import belvalio.ScannerContent;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.ArString;
import jutils.StringUtils;

import scanner.Column;
import scanner.Columns;
import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.sidecar.vehicle.ScannerSort;
import scanner.sidecar.vehicle.ScannerSortList;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

/**
 * Scanner definition persisted in the scanner storage namespace
 */
public class SidecarScannerContent extends AbstractContent implements feature.watchlist.storage.CcpStorable {
  /**
   * Shared default instance built through the no-argument constructor, so its template id is -1
   * and every other field starts unset.
   */
  public static final SidecarScannerContent INSTANCE = new SidecarScannerContent();

  /**
   * -1 marks "no template linked"; hasTemplateId tests against it, and both the template
   * constructor and toTemplate carry the value across.
   */
  private int m_templateId = -1;
  //refers to id field from SidecarScannerTemplate
  private String m_name; //has to match with name from SidecarScannerTemplate
  private Columns m_columns;
  /**
   * Per-row scan settings; when null, getContentCount gives 0, getContent gives
   * ScannerContent.NULL and isEmpty gives true.
   */
  private ScannerContentList m_scannerContentList;
  private String m_product;
  private ArString m_regions;
  private ArString m_exchanges;
  /**
   * Transient, so it is runtime state only; open, loadFromResponse and the template constructor
   * set it.
   */
  private transient boolean completed;
  private boolean m_predefined;
  private boolean m_sortReversed;
  private boolean m_readOnly;
  private Column m_barPlotColumn;
  private Columns m_linePlotColumns;
  private Long m_ccpId;
  private Long m_ccpHash;
  /**
   * Tab this content is shown in, set by createTabView or setTabView; open, loadFromResponse and
   * scheduleReplace read it, so it must be set before those paths run.
   */
  private transient SidecarScannerTab tabView;
  private transient Long storageId = null;
  /**
   * While this future is set and not done, isLoading reports true, and open pushes its result into
   * the tab before saving.
   */
  private transient CompletableFuture<SidecarScannerContent> pendingLoad;

  /** The content is the one to show (selected) in its tab once it is opened. */
  private transient boolean selected;

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public int getTemplateId() {
    return m_templateId;
  }

  public String getProduct() {
    return m_product;
  }

  public String getName() {
    return m_name;
  }

  public int getContentCount() {
    return m_scannerContentList == null ? 0 : m_scannerContentList.size();
  }

  public ScannerContent getContent(int idx) {
    return m_scannerContentList == null ? ScannerContent.NULL : m_scannerContentList.get(idx);
  }

  public Columns getColumns() {
    return m_columns;
  }

  public ArString getRegions() {
    return m_regions;
  }

  public ArString getExchanges() {
    return m_exchanges;
  }

  public boolean isCompleted() {
    return completed;
  }

  public boolean isReadOnly() {
    return m_readOnly;
  }

  public boolean isPredefined() {
    return m_predefined;
  }

  public boolean isSortReversed() {
    return m_sortReversed;
  }

  public boolean hasTemplateId() {
    return getTemplateId() != -1;
  }

  @Override
  public boolean isLoading() {
    return pendingLoad != null && !pendingLoad.isDone();
  }

  public Column getBarPlotColumn() {
    return m_barPlotColumn;
  }

  public Columns getLinePlotColumns() {
    return m_linePlotColumns;
  }

  @Override
  public boolean isPersistent() {
    return true;
  }

  public boolean isNatCombo() {
    // Case-insensitive match on the product; a null product gives false because the literal is the
    // receiver.
    return "NATCOMB".equalsIgnoreCase(m_product);
  }

  @Override
  public BladeTabsType getBladeTabsType() {
    return BladeTabsType.MONITOR;
  }

  @Override
  public Long getCcpId() {
    return m_ccpId;
  }

  @Override
  public Long getCcpHash() {
    return m_ccpHash;
  }

  @Override
  public String getStorageName() {
    return getName();
  }

  @Override
  public StorageNamespace getNamespace() {
    return StorageNamespace.SCANDEF;
  }

  @Override
  public Long getStorageId() {
    return storageId;
  }

  @Override
  public Map<String, String> getStorageAttributes() {
    // A single fixed attribute pair is stored with each entry; singletonMap returns an immutable
    // map.
    return Collections.singletonMap("t", "m");
  }

  // Setters
  @Override
  public void setName(String name) {
    m_name = name;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public void setReadOnly(boolean readOnly) {
    this.m_readOnly = readOnly;
  }

  public void setTemplateId(int templateId) {
    this.m_templateId = templateId;
  }

  public void setPredefined(boolean predefined) {
    this.m_predefined = predefined;
  }

  @Override
  public void setCcpId(long ccpId, long hash) {
    // Both values are boxed into the Long fields, so after any call getCcpId and getCcpHash are
    // non-null.
    this.m_ccpId = ccpId;
    this.m_ccpHash = hash;
  }

  public void setStorageId(long storageId) {
    this.storageId = storageId;
  }

  public void setPendingLoad(CompletableFuture<SidecarScannerContent> pendingLoad) {
    this.pendingLoad = pendingLoad;
  }
  // /Setters

  public SidecarScannerContent() {
  }

  public SidecarScannerContent(SidecarScannerTemplate template, ScannerContentList scannerContentList) {
    // A null template id maps to the -1 marker.
    m_templateId = (template.getId() == null) ? -1 : template.getId();
    m_name = template.getName();
    // Columns go through copy(); the other template values are assigned as the template returns
    // them.
    m_columns = template.getColumns().copy();
    m_scannerContentList = scannerContentList;
    m_product = template.getProduct();
    m_regions = template.getRegions();
    m_exchanges = template.getExchanges();
    completed = template.isCompleted();
    m_predefined = template.isPredefined();
    m_sortReversed = template.isSortReversed();
    m_barPlotColumn = template.getBarPlotColumn();
    m_linePlotColumns = template.getLinePlotColumns();
  }

  /**
   * Copies field references for use as a snapshot; storage id, CCP id and hash, tab view,
   * read-only flag, selection and pending load are left as they were.
   */
  public void copyFrom(SidecarScannerContent content) {
    m_templateId = content.m_templateId;
    m_name = content.m_name;
    m_columns = content.m_columns;
    m_scannerContentList = content.m_scannerContentList;
    m_product = content.m_product;
    m_regions = content.m_regions;
    m_exchanges = content.m_exchanges;
    completed = content.completed;
    m_predefined = content.m_predefined;
    m_sortReversed = content.m_sortReversed;
    m_barPlotColumn = content.m_barPlotColumn;
    m_linePlotColumns = content.m_linePlotColumns;
  }

  @Override
  public void open(int idx, ActivatableContainer jtsck) {
    // With session save settings disabled nothing happens, not even tab creation.
    if (!isSavingEnabled())
      return;
    setCompleted(true);
    SidecarScannerTabState tabState = createTabView(jtsck, true);
    // Only predefined content with a template id re-applies its template; if the store lacks it,
    // scan parameters load first and ApplyTemplateTask runs on StringUtils.EXECUTOR, with failures
    // passed to CompletionLogger.
    if (isPredefined() && getTemplateId() != -1) {
      FeatureFlags featureFlags = ClientContext.getInstance().getFeatureFlags();
      SidecarScannerTemplate template = featureFlags.getTemplateStore().find(getTemplateId(), isPredefined());
      if (template != null) {
        applyTemplateToTab(tabState, template);
      }
      else {
        ClientContext.getInstance().getFeatureFlags().loadScanParameters()
            .thenRunAsync(new ApplyTemplateTask(this, tabState, featureFlags), StringUtils.EXECUTOR)
            .whenComplete(twslaunch.jutils.CompletionLogger::log);
      }
    }
    // With a load in flight, saving waits until the loaded content is in the tab; the return keeps
    // saveIfUnsaved from also running now on content that has not arrived yet.
    if (pendingLoad != null) {
      pendingLoad
          .thenAccept(tabView::setContent)
          .thenRun(this::saveIfUnsaved)
          .whenComplete(twslaunch.jutils.CompletionLogger::log);
      return;
    }
    saveIfUnsaved();
  }

  private void saveIfUnsaved() {
    // Saving requires SCANDEF to be enabled in CCP storage, and content with no rows is never
    // saved.
    if (!isSavedToStorage())
      return;
    if (!isEmpty()) {
      Flags.forSession(getSession()).save(this);
    }
  }

  /**
   * Records the new tab in tabView before adding it with default placement, then activates and
   * focuses the container.
   */
  private SidecarScannerTabState createTabView(ActivatableContainer jtsck, boolean fireActivated) {
    SidecarScannerTabState tabState = new SidecarScannerTabState(this, WintabColorSchemaStyle.IBIS_BLACK, true);
    this.tabView = tabState.getTab();
    jtsck.addTab(tabView, PlacementStrategy.DEFAULT);
    jtsck.activate();
    jtsck.focus(jtsck);
    return tabState;
  }

  public boolean isSavedToStorage() {
    return getSession().getCcpStorage().getState().isEnabled(StorageNamespace.SCANDEF);
  }

  @Override
  public void applyCcpUpdate(String newName, long newCcpId, String watchlistStr) {
    // The snapshot is taken before the name changes so scheduleReplace can hand the pre-update
    // state to the tab.
    SidecarScannerContent oldContent = new SidecarScannerContent();
    oldContent.copyFrom(this);
    m_name = newName;
    // Keeps the current CCP id and stores newCcpId as the hash.
    setCcpId(getCcpId(), newCcpId);

    // Runs in order: scan parameters load, the watchlist string is applied through
    // loadFromResponse, then the replacement is scheduled; errors at any step reach
    // CompletionLogger.
    ClientContext.getInstance().getFeatureFlags().loadScanParameters()
        .thenAccept(x -> applyResponse(watchlistStr, x))
        .thenRun(() -> scheduleReplace(oldContent))
        .whenComplete(twslaunch.jutils.CompletionLogger::log);
  }

  public void loadFromResponse(ScanParameterResponse scanParameterResponse, String watchlistStr) {
    // The parsed params turn the response into one ScannerContent per row; at least one row must
    // result, since get(0) follows with no size check.
    WatchlistParams params = WatchlistParams.parse(watchlistStr);
    List<ScannerContent> newScannerContentList = new WatchlistContent(params).toContents(scanParameterResponse);
    m_scannerContentList = new ScannerContentList();
    m_scannerContentList.addAll(newScannerContentList);

    ScannerContent firstScannerContent = newScannerContentList.get(0);
    // The product falls back to the first row's security type when its product is null.
    m_product = Objects.toString(firstScannerContent.getScanParams().getProduct(), firstScannerContent.getScanParams().getSecType());
    FeatureFlags featureFlags = ClientContext.getInstance().getFeatureFlags();
    // Regions become the location codes of every instrument the scan catalog lists for that
    // product.
    m_regions = featureFlags
        .getScanCatalog()
        .getInstruments(m_product)
        .stream()
        .map(Instrument.class::cast).map(Instrument::getLocationCode)
        .collect(Collectors.toCollection(ArString::new));
    m_exchanges = new ArString(params.getExchanges());
    m_columns = new Columns();
    // The "Market Statistics" category gets the fixed MARKET_STATISTICS column set; any other
    // category gets columns 99 and 7.
    if ("Market Statistics".equals(params.getCategory())) {
      for (int columnsId : jcolumn.ColumnIds.MARKET_STATISTICS) {
        m_columns.add(new Column(columnsId));
      }
    }
    else {
      m_columns.add(new Column(99));
      m_columns.add(new Column(7));
    }
    // A sort column is appended only when the first row has sort columns with a non-zero sort id.
    Columns scColumns = firstScannerContent.getSortInfo().getSortColumns();
    if (scColumns != null) {
      int sortColId = scColumns.getSortColId();

      if (sortColId != 0) {
        //Manage multiple sort columns
        ScannerSortList multiSort = new ScannerSortList();
        multiSort.add(new ScannerSort(scColumns.getSortColId(), scColumns.getSortMode(), firstScannerContent.getSortInfo().getSortDirection()));
        if (newScannerContentList.size() > 1) {
          ScannerContent secondScannerContent = newScannerContentList.get(1);
          Columns secondScans = secondScannerContent.getSortInfo().getSortColumns();
          multiSort.add(new ScannerSort(secondScans.getSortColId(), secondScans.getSortMode(), newScannerContentList.get(1).getSortInfo().getSortDirection()));
        }

        Column scColumn = new Column(scColumns.getSortColId());
        scColumn.setSortList(multiSort);
        m_columns.add(scColumn);
      }
    }
    setCompleted(true);
    setPredefined(false);

    // Read-only content is not written to the template store; otherwise the template is saved
    // against the tab and its id copied back, so hasTemplateId then reflects the stored template.
    if (!m_readOnly) {
      SidecarScannerTemplate scannerTemplate = toTemplate();
      ClientContext.getInstance().getFeatureFlags().getTemplateStore().save(scannerTemplate, tabView);
      setTemplateId(scannerTemplate.getId());
    }
  }

  public void attachView(ActivatableContainer container) {
    createTabView(container, true);
  }

  @Override
  public void onRemoveFromCcpStorage() {
    // On removal from CCP storage the definition is kept in the template store, with no tab
    // attached.
    ClientContext.getInstance().getFeatureFlags().getTemplateStore().save(toTemplate(), null);
  }

  public void setTabView(SidecarScannerTab tabView) {
    this.tabView = tabView;
  }

  @Override
  public feature.json.JsonNode toJson() {
    return WatchlistContent.fromSidecar(this).toJson();
  }

  private void scheduleReplace(SidecarScannerContent newContent) {
    // The tab swaps this content in for the given snapshot through a ContentReplaceAction.
    tabView.replaceContent(this, new ContentReplaceAction(newContent, this));
  }

  private void applyResponse(String json, ScanParameterResponse scanParameterResponse) {
    loadFromResponse(scanParameterResponse, json);
  }

  private void applyTemplateToTab(SidecarScannerTabState tabState, SidecarScannerTemplate scannerTemplate) {
    if (scannerTemplate != null) {
      // A fresh content created from the template is marked completed and replaces what the tab
      // shows; a null template leaves the tab unchanged.
      SidecarScannerContent content = ClientContext.getInstance().getFeatureFlags().createContent(scannerTemplate);
      content.setCompleted(true);
      tabState.setContent(content);
    }
  }

  /**
   * Static route through which code without access to the private method can apply a template to a
   * tab.
   */
  static void applyTemplate(SidecarScannerContent content, SidecarScannerTabState tabState, SidecarScannerTemplate scannerTemplate) {
    content.applyTemplateToTab(tabState, scannerTemplate);
  }

  private boolean isSavingEnabled() {
    return getSession().getSaveSettings().isEnabled();
  }

  @Override
  public void saveState(Tab tab) {
    // Tabs of other types are ignored; only active rows are kept, each with scan code,
    // filter-panel expansion and inner divider position, and the new list replaces the old one, so
    // other per-row settings are dropped.
    if (!(tab instanceof SidecarScannerTab))
      return;
    ScannerContentList scannerContentList = new ScannerContentList();
    for (SidecarScannerTabRow row : ((SidecarScannerTab)tab).getRows()) {
      if (row.isActive()) {
        ScannerContent scannerContent = new ScannerContent();
        scannerContent.setScanCode(row.getScanCode());
        scannerContent.setFiltersExpanded(row.getFilterPanel().isExpanded());
        scannerContent.setDividerLocation(row.getSplitPane().getInnerSplit().getDividerLocation());
        scannerContentList.add(scannerContent);
      }
    }
    m_scannerContentList = scannerContentList;
  }

  public void refreshSplitLocations(SidecarScannerTab tabView) {
    if (tabView == null)
      return;

    // Only the first two rows are refreshed, and this reads the inner split pane's divider.
    if (getContentCount() > 0) {
      // Row i's divider goes into content i; the second is written only when both the tab and the
      // content have at least two rows.
      List<SidecarScannerTabRow> scannerTabRows = tabView.getRows();
      m_scannerContentList.get(0).setDividerLocation(scannerTabRows.get(0).getSplitPane().getInnerSplit().getDividerLocation());
      if (scannerTabRows.size() > 1 && getContentCount() > 1) {
        m_scannerContentList.get(1).setDividerLocation(scannerTabRows.get(1).getSplitPane().getInnerSplit().getDividerLocation());
      }
    }
  }

  @Override
  public void clearContents() {
    m_scannerContentList = null;
  }

  @Override
  public boolean isEmpty() {
    return m_scannerContentList == null || m_scannerContentList.size() == 0;
  }

  /**
   * Scan type and filters come from the first row and second filters from the second row, each
   * only when that row exists; columns are passed as held, without the copy() the template
   * constructor makes.
   */
  public SidecarScannerTemplate toTemplate() {
    SidecarScannerTemplate scannerTemplate = new SidecarScannerTemplate();
    scannerTemplate.setId(m_templateId);
    scannerTemplate.setProduct(m_product);
    scannerTemplate.setRegions(m_regions);
    scannerTemplate.setExchanges(m_exchanges);
    scannerTemplate.setColumns(m_columns);
    scannerTemplate.setName(m_name);
    if (getContentCount() > 0) {
      scannerTemplate.setScanType(m_scannerContentList.get(0).getScanType());
      scannerTemplate.setFilters(m_scannerContentList.get(0).getFilters());
    }
    scannerTemplate.setCompleted(completed);
    scannerTemplate.setPredefined(m_predefined);
    scannerTemplate.setSortReversed(m_sortReversed);
    scannerTemplate.setBarPlotColumn(m_barPlotColumn);
    scannerTemplate.setLinePlotColumns(m_linePlotColumns);
    if (getContentCount() > 1) {
      scannerTemplate.setSecondFilters(m_scannerContentList.get(1).getFilters());
    }
    return scannerTemplate;
  }

  @Override
  public String toString() {
    return "SidecarScannerContent {id=" + m_templateId + "; name=" + m_name + "; completed=" + completed + '}';
  }

  @Override
  public ContentCopySettings getCopySettings() {
    // Combines the layout copy mode with whether saving is enabled.
    return ContentCopySettings.create(getSession().getLayoutSettings().getCopyMode(), isSavingEnabled());
  }
}
