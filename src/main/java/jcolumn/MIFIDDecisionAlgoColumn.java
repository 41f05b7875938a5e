/*
 * Read-only column showing the MiFID decision-algorithm attribute of each order row, with no
 * flow-line decoration. It takes its header and identifier from the decision-algo tags and a fixed
 * width of 75, and every cell gets the same tooltip. Values come from
 * MIDIFDDisplayValueColumn.extractValue.
 */
package jcolumn;

import norrivio.mifid.MIFIDDecisionAlgo;

import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.TableRow;

import jtable.basic.CellContext;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineColumn;

public class MIFIDDecisionAlgoColumn extends MIDIFDDisplayValueColumn implements FlowLineColumn {

  @Override
  public Tag getFlowLineTag() {
    return Tags.MIFID_DECISION_ALGO;
  }

  public MIFIDDecisionAlgoColumn() {
    super(MIFIDDecisionAlgo.INSTANCE);
  }

  @Override
  public void initialize(ClientContext context, Layout layout, int pos) {
    super.initialize(context, layout, pos);
    setHeaderText(Tags.MIFID_DECISION_ALGO.getText());
    setIdentifier(Tags.MIFID_DECISION_ALGO_TOOLTIP.getText());
    setWidth(75);
  }

  @Override
  public String getToolTipText(CellContext cellContext, Object obj, MouseEvent me) {
    return Tags.MIFID_DECISION_ALGO_TOOLTIP.getText();
  }

  @Override
  public boolean matchesRecord(TableRow row) {
    boolean debug = Column.isDebugMode();
    // A null row never matches; otherwise the result is whether the attribute is set on the row's
    // order, in debug mode as well.
    if(row!=null) {
      boolean set = MIFIDDecisionAlgo.INSTANCE.isSet(row.getOrder());
      if(!debug && !set) return false;
      return set;
    }

    return false;
  }
  
}
