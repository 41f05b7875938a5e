/*
 * Shows a bond's attributes taken from the row's instrument state, with delayed-data notification
 * turned off. In release mode the value appears only when the contract details mark the instrument
 * as a bond, and in both modes an empty instrument state gives null.
 */
package jcolumn;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.TableRow;

import ji18n.Language;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

public class BondAttributesColumn extends BondColumn
{
   @Override
   public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object data) {
      return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
   }
   
   public BondAttributesColumn() {
      super(31, 1370); 
   }

   @Override
   public void initialize( ClientContext context, Layout layout, int id) {
      // The id argument is ignored in favour of the fixed id 31 that the constructor passes.
      super.initialize( context, layout, 31);
      setHeaderText( Language.getString("Column_Bond_Attributes"));
      setIdentifier( Language.getString("Column_Tip_Bond_Attributes"));
   }

   @Override
   public final Object extractValue( TableRow data) {
      InstrumentState bst = getInstrumentState( data);
      if ( ! isReleaseMode()) {
         return InstrumentState.isEmpty( bst) ? null : bst.getBondAttributes();
      }
      return ( InstrumentState.isEmpty( bst)) 
         ? null
         : data.getContract().getDetails().isBond() ? bst.getBondAttributes() : null;
   }
}
