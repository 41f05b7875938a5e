/*
 * Exposes an option series list as a contract/quantity table whose quantity column is editable,
 * writing accepted edits directly into the list entries and then signalling the list and the
 * table. At construction it snapshots each entry's quantity into a parallel list, which later
 * serves as the upper bound for edits.
 */
package trader.exercise.choose;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import talrenex.AwayConnectionListener;
import talrenex.PositionList;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
* Table model for choosing the quantity per option contract.
*/
public class ExerciseTableModel
  extends AbstractTableModel
{
  private static final int COLUMN_NAME = 0;
  private static final int COLUMN_VALUE = 1;

  private final PositionList options;
  private final List<AwayConnectionListener> copies;

  public ExerciseTableModel(PositionList optionContractSeries)
  {
    this.options = optionContractSeries;
    // copies is index-aligned with options, so the rows of the list must stay the same after
    // construction.
    this.copies = new ArrayList<>(this.options.size());
    for (int i = 0; i < this.options.size(); i++)
    {
      AwayConnectionListener entry = this.options.get(i);
      // Only the contract and the original quantity are needed here; the third value is set to 0.
      this.copies.add(new AwayConnectionListener(entry.getContract(), entry.getQuantity(), 0.0D));
    }
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    return column == 1;
  }

  @Override
  public int getRowCount()
  {
    return this.options.size();
  }

  @Override
  public int getColumnCount()
  {
    return 2;
  }

  @Override
  public String getColumnName(int column)
  {
    switch (column)
    {
    case 0:
      return Tags.CONTRACT.getDisplayName();
    case 1:
      return Tags.QUANTITY.getDisplayName();
    }
    return "";
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    AwayConnectionListener entry = this.options.get(row);

    switch (column)
    {
    case 0:
      return entry.getLabel();

    case 1:
      // Fractional quantities are shown truncated, e.g. 2.7 displays as "2".
      return Integer.toString((int)entry.getQuantity());
    }
    StringUtils.logError("column [" + column + "] don't exist");

    return null;
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    String stringValue = StringUtils.asString(value);

    AwayConnectionListener entry = this.options.get(row);
    AwayConnectionListener copy = this.copies.get(row);

    switch (column)
    {

    case 1:
      try
      {
        // Input is parsed as a double and truncated, so "3.9" becomes 3; with an original quantity
        // of 5, values 0 to 5 are accepted, while 6 or -1 leave the quantity unchanged.
        int numberValue = (int)Double.parseDouble(stringValue);
        // Values outside 0..original quantity are ignored.
        if ((0 <= numberValue) && (numberValue <= copy.getQuantity())) {
    		 entry.setQuantity(numberValue);
    	 }
      }
      catch (Exception e)
      {
        // Text that cannot be parsed resets the quantity to zero rather than keeping the old
        // value.
        entry.setQuantity(0.0D);
      }
      
      // The list is signalled even when an out-of-range value changed nothing.
      this.options.fireChanged();
      break;
    }

    // Edits to any other column change nothing but still refresh the whole table.
    fireTableDataChanged();
  }
}
