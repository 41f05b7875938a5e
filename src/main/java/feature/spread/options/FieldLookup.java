/*
 * Visitor that looks up each filter entry's FilterColumn by field id in a row builder context and
 * applies the entry's values to it. Entries without a column are logged as warnings and skipped.
 */
package feature.spread.options;

import jalrorio.FilterColumn;
import jalrorio.RowBuilderContext;

import jutils.StringUtils;

class FieldLookup implements FilterEntryVisitor {

  final RowBuilderContext source;
  final XmlFilterList target;

  FieldLookup(XmlFilterList list, RowBuilderContext p_dcc) {
    target = list;
    source = p_dcc;
  }

  @Override
  public void visit(eventDescriptionFieldKey eventDescriptionFieldKey) {
    FilterColumn col = (FilterColumn)source.getColumns().getColumn(eventDescriptionFieldKey.getFieldId());
    if(col == null) {
      StringUtils.logWarning("can't retrieve for xmlFilter [" + eventDescriptionFieldKey + "]");
      return;
    }
    eventDescriptionFieldKey.applyTo(col);
  }
}
