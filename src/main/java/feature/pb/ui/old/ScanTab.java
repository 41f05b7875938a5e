/*
 * Updating row whose entries are ScanResultFilter instances, so each contract is matched by
 * identity, and which reports itself as customized.
 */
package feature.pb.ui.old;

import jcolumn.Layout;

import scanner.Contract;
import scanner.DefinitionSource;
import scanner.ScanResponse;
import scanner.UpdatingRow;
import scanner.FixRequestEntry;

public class ScanTab extends UpdatingRow{

   public ScanTab(Layout layout, DefinitionSource source) {
      super(layout, source);
   }
   
   @Override
   protected FixRequestEntry createEntry(Contract contract, ScanResponse response){
      // Passes this row in as the entry's owning row.
      return new ScanResultFilter(contract, response, this);
   }

   @Override
   protected boolean isCustomized() {
      return true;
   }

}
