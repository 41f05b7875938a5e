/*
 * Adapter that lets a hot-list component work with FilterSelectionPage. Table and columns come
 * from the page's static accessors, refresh resets the header text from the page label, and a row
 * selection asks the wizard context to update its state.
 */
package feature.spread.options;

import feature.wizard.WizardContext;

import jalrorio.HotListSelectionListener;
import jalrorio.OkAction;

import jsecdef.ColumnDescriptor;
import jsecdef.ColumnIdEnum;
import jsecdef.ColumnSource;

final class OptionsHost implements HotListSelectionListener {
  
  final FilterSelectionPage host;
  
  private OptionsHost(FilterSelectionPage p_host) {
    host = p_host;
  }

  /** Built by the page, which passes no second argument. */
  OptionsHost(FilterSelectionPage p_host, Object p_unused) {
    this(p_host);
  }
  
  @Override
  public OkAction getTable() {
    return FilterSelectionPage.rowsOf(host);
  }
  
  @Override
  public boolean isDirty() {
    // Always reports no unsaved changes, and cell changes and cell selections are ignored.
    return false;
  }
  
  @Override
  public void onCellChanged(ColumnIdEnum a_columnId, boolean tryToKeepData) { }

  @Override
  public void onCellSelected(ColumnIdEnum a_columnId) { }

  @Override
  public void refresh() {
    host.getHeader().setText(FilterSelectionPage.getLabel());
  }
  
  @Override
  public void onRowSelected(ColumnDescriptor a_selectedRows) {
    WizardContext wc = host.getWizardContext();
    // Without a wizard context, a row selection has no effect.
    if(wc != null) {
      host.getWizardContext().updateState();
    }
  }

  @Override
  public ColumnSource getColumns() {
    return FilterSelectionPage.filtersOf(host);
  }
}
