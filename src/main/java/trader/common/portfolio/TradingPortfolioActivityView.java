/*
 * Presents the portfolio view to the activity monitor: a fixed content type and hotkey handler,
 * not closable, tab index -1, and a config built lazily. That config combines the view's
 * PortfolioFilter with the PortfolioFilterState held by settingsContent to decide which rows are
 * visible. It builds the column layout from the layout keys, adding or removing column 431
 * according to the pricing loader. It also passes pricing loader changes on to settingsContent
 * and, when present, to the TraderConfig. Reads of the filter state go to settingsContent, and
 * writes copy into its existing object.
 */
package trader.common.portfolio;

import feature.activitymonitor.ActivityMonitorConfig;
import feature.activitymonitor.ActivityMonitorContent;
import feature.activitymonitor.ActivityMonitorContentType;
import feature.activitymonitor.ActivityMonitorFacade;
import feature.performance.portfolio.PerformanceMode;

import ia.ExerciseRules;

import jclient.ClientContext;

import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.sort.PricingLoader;

import feature.partitions.CashBalance;
import talrenex.TradingSnapshot;

import belvalio.PortfolioViewSettingsContent;

import portfolio.AccountPosition;
import portfolio.RestrictionsColumn;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

public class TradingPortfolioActivityView implements ActivityMonitorFacade {
    
    /**
     * Passed through TradingPortfolioActivityView2.orDefaultContract in the constructor and never
     * reassigned.
     */
    private final LayoutKeys layoutKeys;
    private ActivityMonitorConfig monitorConfig;
    /**
     * Set only through the config's setPortfolioFilter. While it is null, isRowVisible and
     * matchesPortfolioFilter hide every position and order row.
     */
    private PortfolioFilter filter;
    private final PortfolioViewSettingsContent settingsContent;
    /**
     * May be null; setViewSettings then updates only settingsContent.
     */
    private TraderConfig config;
    
    public TradingPortfolioActivityView(PortfolioViewSettingsContent settings, LayoutKeys layoutKeys, TraderConfig config) {
        this.layoutKeys = TradingPortfolioActivityView2.orDefaultContract(layoutKeys);
        settingsContent = settings;
        this.config = config;
    }
    
    @Override
    public boolean isEnabled() {
        return ClientContext.getInstance().getSettings().isPortfolioViewEnabled();
    }
    
    @Override
    public ActivityMonitorContent getOrMakeContent() {
        return ActivityMonitorContent.forType(ActivityMonitorContentType.PORTFOLIO);
    }
    
    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return HotkeyHandler2.PORTFOLIO;
    }
    
    public PortfolioViewSettingsContent getSettingsContent() {
        return settingsContent;
    }
    
    public LayoutKeys getLayoutKeys() {
        return layoutKeys;
    }

    /** Same as getSettingsContent. */
    public PortfolioViewSettingsContent getSettings() { return settingsContent; }

    /** Same as getLayoutKeys: the columns the view was made with. */
    public LayoutKeys getColumns() { return layoutKeys; }
    
    @Override
    public boolean isClosable() {
        return false;
    }
    
    @Override
    public int getTabIndex() {
        return -1;
    }
    
    public ActivityMonitorConfig getConfig() {
        // The config is created on the first call and reused afterwards. Its methods read filter,
        // config and settingsContent from this view on each call, so later changes to them take
        // effect.
        final int flags = PortfolioFilter.computeFilterFlags();
        ActivityMonitorConfig current = monitorConfig;
        if (flags != 0) {
            if (current == null) {
                monitorConfig = new ActivityMonitorConfig() {
                    
                    @Override
                    public Layout getLayout() {
                        return buildLayout();
                    }
                    
                    private Layout buildLayout() {
                        final int flags = PortfolioFilter.getFilterFlags();
                        // getConfig here is the outer view's, which returns this config, whose
                        // isPortfolioView is true. So the early return is not taken and column 431
                        // is always adjusted. It is removed when the pricing loader is
                        // RestrictionsColumn.DEFAULT and otherwise inserted after the last column;
                        // for example, with 10 columns it goes in at index 10.
                        Layout layout = TradingPortfolioActivityView.this.layoutKeys.createLayout();
                        if (flags == 0 && !TradingPortfolioActivityView.this.getConfig().isPortfolioView()) {
                            return layout;
                        }
                        
                        if (this.getPricingLoader() == RestrictionsColumn.DEFAULT) {
                            layout.removeColumn(431);
                            return layout;
                        }
                        layout.insertColumns(layout.getColumnCount(), new int[]{431});
                        return layout;
                    }
                    
                    @Override
                    public Layout getDefaultLayout() {
                        // Builds a new layout on each call, exactly as getLayout does.
                        return this.buildLayout();
                    }
                    
                    @Override
                    public boolean isPortfolioView() {
                        return true;
                    }
                    
                    @Override
                    public PortfolioFilter getPortfolioFilter() {
                        return TradingPortfolioActivityView.this.filter;
                    }
                    
                    @Override
                    public void setPortfolioFilter(PortfolioFilter f) {
                        TradingPortfolioActivityView.this.filter = f;
                    }
                    
                    @Override
                    public void setViewSettings(int id, ActivityMonitorConfig.PortfolioViewType view, PerformanceMode mode, PricingLoader loader) {
                        // Runs the superclass first, then settingsContent, then the TraderConfig
                        // when one exists. loader.getId() is called in that last step, so a null
                        // loader with a non-null config fails there.
                        final int flags = PortfolioFilter.computeFilterFlags();
                        super.setViewSettings(id, view, mode, loader);
                        
                        settingsContent.setPricingLoader(loader);
                        TraderConfig config = TradingPortfolioActivityView.this.config;
                        if (flags != 0) {
                            if (config == null) {
                                return;
                            }
                            config = TradingPortfolioActivityView.this.config;
                        }
                        
                        config.setPricingLoaderId(loader.getId());
                    }
                    
                    @Override
                    public boolean isRowVisible(Object o) {
                        // Routes by class. A position or order must pass the view's
                        // PortfolioFilter, then acceptsState on the settings' filter state, which
                        // hides every row while that state is NULL, and then the state's own
                        // match. Each failing step returns false at once.
                        final int flags = PortfolioFilter.computeFilterFlags();
                        boolean result = o instanceof AccountPosition;
                        
                        if (flags != 0) {
                            if (result) {
                                AccountPosition p = (AccountPosition) o;
                                PortfolioFilter portfolioFilter = this.getPortfolioFilter();
                                if (flags != 0) {
                                    if (portfolioFilter == null) {
                                        return false;
                                    }
                                    portfolioFilter = this.getPortfolioFilter();
                                }
                                result = portfolioFilter.matchesPosition(p);
                                
                                if (flags != 0) {
                                    if (!result) {
                                        return false;
                                    }
                                    result = PortfolioFilterState.acceptsState(this.getFilterState());
                                }
                                
                                if (flags != 0) {
                                    if (!result) {
                                        return false;
                                    }
                                    result = this.getFilterState().matchesPosition(p);
                                }
                                
                                if (flags == 0) {
                                    return result;
                                }
                                
                                if (result) {
                                    return true;
                                }
                                return false;
                            }
                            result = o instanceof TradingSnapshot;
                        }
                        
                        if (flags != 0) {
                            if (result) {
                                TradingSnapshot o2 = (TradingSnapshot) o;
                                PortfolioFilter portfolioFilter = this.getPortfolioFilter();
                                if (flags != 0) {
                                    if (portfolioFilter == null) {
                                        return false;
                                    }
                                    portfolioFilter = this.getPortfolioFilter();
                                }
                                result = portfolioFilter.matchesOrder(o2);
                                if (flags != 0) {
                                    if (!result) {
                                        return false;
                                    }
                                    result = PortfolioFilterState.acceptsState(this.getFilterState());
                                }
                                
                                if (flags != 0) {
                                    if (!result) {
                                        return false;
                                    }
                                    result = this.getFilterState().matchesOrder(o2);
                                }
                                
                                if (flags == 0) {
                                    return result;
                                }
                                
                                if (result) {
                                    return true;
                                }
                                return false;
                            }
                            result = o instanceof CashBalance;
                        }
                        
                        // A cash balance is visible only when cash is included, and then only when
                        // zero rows are included or the balance is nonzero by
                        // ExerciseRules.isZero. For example, cash included, zero excluded and a
                        // balance of 0 gives hidden.
                        if (result) {
                            final CashBalance balance = (CashBalance) o;
                            
                            result = this.getFilterState().isIncludeCash();
                            if (flags != 0) {
                                if (!result) {
                                    return false;
                                }
                                result = this.getFilterState().getIncludeZero();
                            }
                            
                            if (flags != 0) {
                                if (!result) {
                                    result = ExerciseRules.isZero(balance.getBalance());
                                    
                                    if (flags == 0) {
                                        return result;
                                    }
                                    
                                    if (result) {
                                        return false;
                                    }
                                }
                                
                                result = true;
                            }
                            
                            return result;
                        }
                        
                        // Other types are logged as errors and hidden; null is hidden without a
                        // log entry.
                        if (o != null) {
                            TradingPortfolioActivityView2.getLogger().error("Unhandled portfolio position type " + o.getClass());
                        }
                        
                        return false;
                    }
                    
                    @Override
                    public boolean matchesPortfolioFilter(Object o) {
                        // Works like isRowVisible but tests only the PortfolioFilter and ignores
                        // the filter state. Any cash balance always matches.
                        final int flags = PortfolioFilter.computeFilterFlags();
                        boolean result = o instanceof AccountPosition;
                        
                        if (flags != 0) {
                            if (result) {
                                AccountPosition p = (AccountPosition) o;
                                PortfolioFilter portfolioFilter = this.getPortfolioFilter();
                                if (flags != 0) {
                                    if (portfolioFilter == null) {
                                        return false;
                                    }
                                    portfolioFilter = this.getPortfolioFilter();
                                }
                                result = portfolioFilter.matchesPosition(p);
                                
                                if (flags == 0) {
                                    return result;
                                }
                                
                                if (result) {
                                    return true;
                                }
                                return false;
                            }
                            result = o instanceof TradingSnapshot;
                        }
                        
                        if (flags != 0) {
                            if (result) {
                                TradingSnapshot o2 = (TradingSnapshot) o;
                                PortfolioFilter portfolioFilter = this.getPortfolioFilter();
                                if (flags != 0) {
                                    if (portfolioFilter == null) {
                                        return false;
                                    }
                                    portfolioFilter = this.getPortfolioFilter();
                                }
                                result = portfolioFilter.matchesOrder(o2);
                                
                                if (flags == 0) {
                                    return result;
                                }
                                
                                if (result) {
                                    return true;
                                }
                                return false;
                            }
                            result = o instanceof CashBalance;
                        }
                        
                        if (result) {
                            return true;
                        }
                        
                        if (o != null) {
                            TradingPortfolioActivityView2.getLogger().error("Unhandled portfolio position type " + o.getClass());
                        }
                        
                        return false;
                    }
                    
                    @Override
                    public PortfolioFilterState getFilterState() {
                        return settingsContent.getFilterState();
                    }
                    
                    @Override
                    public void setFilterState(PortfolioFilterState f) {
                        // Copies into the stored state object rather than replacing it, so other
                        // holders of that object see the new values. If the stored state is NULL,
                        // nothing changes.
                        settingsContent.getFilterState().copyFrom(f);
                    }
                    
                    @Override
                    public void clearSymbolFilter() {
                        settingsContent.getFilterState().clearSymbolFilter();
                    }
                    
                    @Override
                    public PricingLoader getPricingLoader() {
                        return settingsContent.getPricingLoader();
                    }
                    
                    @Override
                    public boolean isIncludeZero() {
                        return this.getFilterState().getIncludeZero();
                    }
                };
            }
            current = monitorConfig;
        }
        
        return current;
    }
    
}
