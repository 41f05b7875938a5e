/*
 * Visitor that reloads each filter entry's values from the current selection of the matching
 * column on the page, as strings. It then sets that column's list to selection mode 2 and clears
 * the selection.
 */
package feature.spread.options;

import jsecdef.ColumnDescriptor;

class ValueLoader implements FilterEntryVisitor {

  final FilterSelectionPage host;
  
  ValueLoader(FilterSelectionPage p_host) {
    host = p_host;
  }
  
  @Override
  public void visit(eventDescriptionFieldKey eventDescriptionFieldKey) {
    ColumnDescriptor entry = FilterSelectionPage.filtersOf(host).getColumns().getColumn(eventDescriptionFieldKey.getFieldId());
    eventDescriptionFieldKey.getValues().clear();
    
    Object[] values = entry.getSelectedValues();
    
    for(int j = 0; j < values.length; ++j) {
      eventDescriptionFieldKey.getValues().add(String.valueOf(values[j]));
    } 

    entry.getList().setSelectionMode(2);
    entry.getList().clearSelection();
  }
}
