package jtable.expandable;

/** A table model whose rows form expandable groups, each row known by a key and a label. */
public interface ExpandableGroupModel
{
  /** Key of the row's expand state. */
  String getKey(int row);

  /** Label of the row; rows of one group share their parent's label. */
  String getLabel(int row);

  /** Column that shows the expand markers. */
  int getKeyColumn();

  /** Told when expanding is switched on or off. */
  void enabledChanged();
}
