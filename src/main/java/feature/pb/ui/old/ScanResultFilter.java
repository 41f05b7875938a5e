/*
 * Entry type that ScanTab creates for each contract; matches accepts only the very Contract object
 * held by the entry. A static five-slot array is created when the class is loaded and can be
 * replaced through its setter.
 */
package feature.pb.ui.old;

import jutils.StringUtils;

import scanner.Contract;
import scanner.FixRequestEntry;
import scanner.ScanResponse;
import scanner.UpdatingRow;

public class ScanResultFilter extends FixRequestEntry{
   
   private static String[] cachedTags;
   
   public ScanResultFilter(Contract contract, ScanResponse response, UpdatingRow row) {
      super(contract, response, row);
   }
   
   @Override
   public boolean matches(Contract contract){
      String[] tags = getCachedTags();    
      // Reference comparison, so an equal but distinct Contract instance does not match.
      boolean flag = getScanContract() == contract;
      if(tags == null){
         StringUtils.setFlag(StringUtils.isFlagSet());
      }
      return flag;
   }

   public static String[] getCachedTags() {
      return cachedTags;
   }

   public static void setCachedTags(String[] cachedTags) {
      ScanResultFilter.cachedTags = cachedTags;
   }
   
   static{
      if(getCachedTags() == null){
         setCachedTags(new String[5]);
      }
   }

}
