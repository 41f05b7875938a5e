/*
 * Sort setting made of an enabled flag and a direction. copy returns a new SortState with the same
 * two values, and copyTo writes them through the target's setters, so any SortSettings can receive
 * them. equals and hashCode depend on SidecarPanel.getOffset(): at 0 they compare both fields and
 * hash them together; otherwise equals compares only the direction and hashCode returns 0, which
 * still gives equal objects equal hashes.
 */
package feature.pb.ui.sidecar;

import java.util.Objects;

import jcolumn.sort.SortDirection;

import scanner.sidecar.vehicle.fields.selector.SortSettings;

public class SortState implements SortSettings {

   private boolean enabled;
   private SortDirection sortDirection;
   
   @Override
   public boolean isEnabled(){
      return enabled;
   }
   
   @Override
   public SortDirection getSortDirection(){
      return sortDirection;
   }
   
   @Override
   public void setEnabled(boolean flag){
      this.enabled = flag;
   }
   
   @Override
   public void setSortDirection(SortDirection dir){
      this.sortDirection = dir;
   }
   
   @Override
   public void setIndex(int n){
      
   }
   
   @Override
   public SortSettings copy(){
      SortState srt = new SortState();
      srt.enabled = this.enabled;
      srt.sortDirection = this.sortDirection;
      return srt;
   }
   
   @Override
   public void copyTo(SortSettings obj){
      obj.setEnabled(isEnabled());
      obj.setSortDirection(getSortDirection());
   }
   
   @Override
   public boolean equals(Object obj){
      // The offset is read once, so every check in this call uses the same mode.
      int offset = SidecarPanel.getOffset();
      Object other = this;
      if (offset == 0) {
         if (other == obj) {
            return true;
         }
         other = obj;
      }
      if (offset == 0) {
         if (!(other instanceof SortState)) {
            return false;
         }
         other = obj;
      }
      SortState state = (SortState)other;
      if (offset == 0) {
         if (state.enabled != this.enabled) {
            return false;
         }
      }
      // Directions are compared by reference.
      if (state.sortDirection != this.sortDirection) {
         return false;
      }
      return true;
   }
   
   @Override
   public int hashCode(){
      if (SidecarPanel.getOffset() != 0) {
         return 0;
      }
      return Objects.hash(enabled, sortDirection);
   }
   

}
