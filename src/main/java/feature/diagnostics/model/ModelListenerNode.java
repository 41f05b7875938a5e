/*
 * Shows one listener of an option model: the constructor precomputes which market data types the
 * listener holds, and toString joins that text with the listener's class name, its calculation
 * mode and its own text.
 */
package feature.diagnostics.model;

import javax.swing.tree.TreeNode;

import app.marketdata.MarketDataType;

import feature.diagnostics.DiagnosticNode;

import jutils.StringUtils;

import optionmodel.EquityOptionModel$CalculationMode;
import optionmodel.Listener2;

/**
 * Node displays a registered Listener2
 */
public class ModelListenerNode extends DiagnosticNode {
  private Listener2 optionListener;
  private EquityOptionModel$CalculationMode calculationMode;
  private String description;

  public ModelListenerNode( TreeNode parent, Listener2 opt, EquityOptionModel$CalculationMode mode) {
    super(parent);
    int[] flags = EquityOptionModelMgrNode.getFlags();

    this.optionListener = opt;
    this.calculationMode = mode;

    StringBuilder text = new StringBuilder();
    // With the shared array non-null, the text is "Regular", "Frozen", "Regular,Frozen" or empty,
    // depending on whether the listener has top and frozen top market data.
    if ( flags != null) {
      if ( opt.hasMarketData( MarketDataType.TOP) ) 
        text.append( "Regular");
      
      if ( opt.hasMarketData( MarketDataType.FROZEN_TOP) ) {
        // The comma is added only when "Regular" is already present.
        if ( text.length() > 0) 
          text.append( ",");
        text.append( "Frozen");
      }
    } else {
      if ( opt.hasMarketData( MarketDataType.TOP) )
        text.append( ",");
      text.append( "Frozen");
    }

    description = text.toString();
    if ( flags == null)
      StringUtils.setEnabled( StringUtils.isEnabled());
  }

  @Override
  public String toString() {
    // Built on each call, so it reflects the listener's current toString together with the stored
    // mode.
    String s = description + " class=" + optionListener.getClass().getName() + "  mode=" + calculationMode + "  description=" + optionListener.toString();
    // The replacement array is still non-null, so the loops of the sibling nodes keep adding every
    // child.
    if ( !StringUtils.isEnabled())
      EquityOptionModelMgrNode.setFlags( new int[3]);
    return s;
  }
}
