package scanner;

import java.awt.Component;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JToolBar;

import belvalio.ScannerContent;

import jclient.DataModel;

import scanner.filter.ui.IFilterUI;

import trader.common.ValidationException;
import trader.tab.TabContent;

/**
 * What the parts of a scanner (its results page, toolbar, filter and layout panels) see of the
 * tab that shows them: the content being scanned, the scan parameters and the request state.
 */
public interface ScannerTabView extends DefinitionSource, ScannerContext {

    int getRequestCounter();

    ScannerTable getScannerTable();

    UpdatingRow getScannerModel();

    ScanParameterResponse getScanParameters();

    ScannerContent getCurrentContent();

    boolean isDataReady();

    void setDataReady(boolean dataReady);

    boolean isInProgress();

    TabContent getTabView();

    ToolbarHolder getToolbarHolder();

    JToolBar getToolBar();

    void setToolBar(JToolBar bar);

    boolean allowsLayoutChange();

    ScannerContent getScannerContent();

    ScannerStateHolder getStateHolder();

    ScanParameterSource getTabState();

    void onLoad();

    boolean isLoaded();

    void applyState(ScanConfig config);

    DataModel getDataModel();

    void onTabActivated();

    void installComponent(Component component);

    IFilterUI.FilterView getFilterView();

    boolean supportsFilters();

    FilterModel getFilterModel();

    boolean runQuery();

    void appendMessage(String message);

    void updateContent();

    void updatePanelTitles();

    String getScannerKey();

    String getRequestId();

    String nextRequestId();

    void requestScan() throws ValidationException;

    void stopObserving();

    void cancelQuery(String message);

    boolean isRestorable();

    String getStatusText();

    void applyContent(boolean ignoreB);

    void refreshToolbar(boolean ignoreB);

    List<ScannerListItem> getAvailableScanTypes();

    String getUpgradeMessage();

    AdvancedFilter getAdvancedFilter();

    void setAdvancedFilter(AdvancedFilter state);

    String getScanDescription();

    boolean isToolbarEnabled();

    void refreshPanelTitles();

    JFrame getParentFrame();

    /** The view of the tab that has the user's attention. */
    ScannerView getActiveView();

    /** The view that shows the details of the selected result. */
    ScannerView getDetailView();
}
