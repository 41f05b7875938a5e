package jcolumn;

import norrivio.StringAttribute;

import jclient.TableRow;

import jtable.basic.CellContext;

import trader.cm.MifidConfig;
import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

/**
 * Read-only column that shows one MiFID attribute of an order, but only once the order's MiFID
 * config is available.
 */
public class MIDIFDDisplayValueColumn extends AttributeColumn implements FlowLineColumn {

  public MIDIFDDisplayValueColumn(StringAttribute attrib) {
    super(attrib, ColumnType.ATTRIBUTE);
  }

  @Override
  public FlowLineDecoration getFlowLineDecoration() {
    return FlowLineDecoration.NONE;
  }
  
  @Override
  public boolean isEditable(CellContext context, Object obj) {
    // Cells are never editable.
    return false;
  }
  
  @Override
  public Object extractValue(TableRow row) {
    boolean debug = Column.isDebugMode();
    // getNow never blocks the table: while the load is pending it yields null. In
    // debug mode the config itself is shown instead of the attribute value.
    MifidConfig cfg = getContext().getDataStore().load(row.getOrder()).getNow(null);
    if(!debug && (cfg==null)) return null;
    Object oval = debug ? cfg : super.extractValue(row);
    if(debug) return oval;
    if(oval!=null) return super.extractValue(row);
    return null;
  }
}
