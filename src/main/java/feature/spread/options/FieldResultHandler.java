/*
 * Visitor that applies each filter entry to its FilterColumn and then hands that column to the
 * ComboFilter as a row. Only entries that resolve to a column become rows; unknown ids are logged
 * at info level.
 */
package feature.spread.options;

import jalrorio.FilterColumn;
import jalrorio.RowBuilderContext;

import jutils.StringUtils;

final class FieldResultHandler implements FilterEntryVisitor {

  final RowBuilderContext source;
  final ComboFilter listener;
  
  FieldResultHandler(RowBuilderContext p_dcc, ComboFilter p_d) {
    source = p_dcc;
    listener = p_d;
  }
  
  @Override
  public void visit(eventDescriptionFieldKey eventDescriptionFieldKey) {
    FilterColumn col = (FilterColumn)source.getColumns().getColumn(eventDescriptionFieldKey.getFieldId());
    if(col == null) {
      StringUtils.logInfo("can't retrieve for xmlFilter [" + eventDescriptionFieldKey + "]");
      return;
    }
    eventDescriptionFieldKey.applyTo(col);
    listener.addRow(col);
  }
}
