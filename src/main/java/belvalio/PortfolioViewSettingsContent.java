package belvalio;

import jcolumn.sort.PricingLoader;
import jcolumn.sort.SortState;

import trader.common.portfolio.PortfolioFilterFlags;
import trader.common.portfolio.PortfolioFilterState;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The content of a window with a portfolio section: whether the section shows as an activity view
 * or a plain table, its sort order, the pricing its values are loaded with, and the filter of the
 * positions it shows.
 */
public abstract class PortfolioViewSettingsContent extends AbstractContent {

  private static final long serialVersionUID = 1L;

  private boolean activityView;
  private boolean pinkMode;
  private SortState sortState;
  private PricingLoader pricingLoader;
  private final PortfolioFilterState filterState = new PortfolioFilterState();

  /** Whether the section shows as an activity view rather than a plain table. */
  public boolean isActivityView() {
    return activityView;
  }

  public void setActivityView(boolean activityView) {
    this.activityView = activityView;
  }

  public boolean isPinkMode() {
    return pinkMode;
  }

  public SortState getSortState() {
    return sortState;
  }

  public void setSortState(SortState sortState) {
    this.sortState = sortState;
  }

  public PricingLoader getPricingLoader() {
    return pricingLoader;
  }

  public void setPricingLoader(PricingLoader pricingLoader) {
    this.pricingLoader = pricingLoader;
  }

  /** The filter of the positions the section shows; changed in place. */
  private feature.font.FontType viewState = feature.font.FontType.ACTIVITY_MONITOR;

  /** The font type the activity view shows its rows in. */
  public feature.font.FontType getViewState() {
    return viewState;
  }

  public void setViewState(feature.font.FontType viewState) {
    this.viewState = viewState != null ? viewState : feature.font.FontType.ACTIVITY_MONITOR;
  }

  public PortfolioFilterState getFilterState() {
    return filterState;
  }

  /** Takes the window's tint, sort order and the kinds of rows to include. */
  public void applyPortfolioSettings(boolean pink, SortState sort, PortfolioFilterFlags flags) {
    this.pinkMode = pink;
    if (sort != null) {
      this.sortState = sort;
    }
    if (flags != null) {
      filterState.setIncludeZero(flags.getIncludeZero());
      filterState.setIncludeCash(flags.getIncludeCash());
    }
  }

  /** Sets the tab up from this content. */
  public void applyTab(Tab tab) {
    initTab(tab);
  }

  /** Drops the section settings: no sort order, no symbol filter. */
  public void clearSettings() {
    sortState = null;
    filterState.clearSymbolFilter();
  }

  /** Whether the content follows no underlying contract; a plain portfolio section follows none. */
  public boolean hasNoUnderlying() {
    return true;
  }

  /** Opens the content in the container, after its last tab; the base content just becomes active. */
  protected void loadPairs(ActivatableContainer parent) {
    activate(parent != null ? parent.getTabCount() : 0, parent);
  }

  /** Whether copies of the window take this content along. */
  public boolean isCopyEnabled() {
    return getCopySettings() != ContentCopySettings.DO_NOT_COPY;
  }

  /** How the content is copied with its window. */
  public ContentCopySettings getContentCopySettings() {
    return getCopySettings();
  }

  /** The factory copies of the window are made with; null when the window is not copied. */
  private transient Object m_copyMode;

  public Object getCopyMode() {
    return m_copyMode;
  }

  public void setCopyMode(Object factory) {
    m_copyMode = factory;
  }
}
