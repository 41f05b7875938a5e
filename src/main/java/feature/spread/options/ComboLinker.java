/*
 * Visitor that refills each label entry from a backup filter list. When the backup cannot supply
 * exactly one value, it falls back to the first choice of the column descriptor.
 */
package feature.spread.options;

import jalrorio.RowBuilderContext;

import jsecdef.ColumnDescriptor;

class ComboLinker implements FilterEntryVisitor {

  final OptionSet owner;  
  final XmlFilterList filterList;
  final RowBuilderContext filter;
  
  ComboLinker(OptionSet p_owner, XmlFilterList p_filterList, RowBuilderContext p_filter) {
    owner = p_owner;
    filterList = p_filterList;
    filter = p_filter;
  }
  
  @Override
  public void visit(eventDescriptionFieldKey eventDescriptionFieldKey) {
    eventDescriptionFieldKey dst = filterList.findById(eventDescriptionFieldKey.getFieldId());
    eventDescriptionFieldKey.getValues().clear();
    // A missing backup entry, or one holding zero or several values, takes the default choice. If
    // the column is also unknown, the entry is left empty.
    if(dst == null || dst.getValues().size() != 1) {
      ColumnDescriptor descr = filter.getColumns().getColumn(eventDescriptionFieldKey.getFieldId());
      if(descr != null) {
        eventDescriptionFieldKey.getValues().add(String.valueOf(descr.getChoices().get(0)));
      }
    } else {
      eventDescriptionFieldKey.getValues().addAll(dst.getValues());
    }
  }

}
