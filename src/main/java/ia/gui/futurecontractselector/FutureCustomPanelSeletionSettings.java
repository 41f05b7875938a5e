/*
 * Holds a future-contract selection in one of four modes: all contracts, custom, the next N
 * contracts, or contracts picked by name. Each select method sets its own mode and clears the
 * other three. A Boolean or count that is null reads as not set. selectedContracts holds contracts
 * resolved from the choice and is transient, so it is not part of the stored state. isActive
 * reports whether any mode is set, and differsFrom compares two choices mode by mode.
 */
package ia.gui.futurecontractselector;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import jclient.Contract2;

import jutils.ArString;

import mivalia.DontObfuscate;

public class FutureCustomPanelSeletionSettings implements DontObfuscate {
   /**
    * Used by setDefaults; selectDefaultContractCount passes the same value as a literal.
    */
   private static final int DEFAULT_CONTRACT_COUNT = 12;
   private Boolean m_all;
   private Boolean m_selected;
   private Integer m_nContract;
   private ArString m_specificContractSelection;
   /**
    * Serializers that honour transient skip this field and can leave it null, which is why clear
    * and setDefaults check for null.
    */
   private transient Collection<Contract2> selectedContracts;

   public FutureCustomPanelSeletionSettings() {
      this.selectedContracts = new HashSet();
      this.reset();
   }

   /**
    * Only creates the name list when it is missing; the other fields are left as they are.
    */
   public void reset() {
      if (this.m_specificContractSelection == null) {
         this.m_specificContractSelection = new ArString();
      }

   }

   /** Forgets the contracts picked by name and those resolved; the mode and count stay. */
   public void clear() {
      this.reset();
      this.m_specificContractSelection.clear();
      if (this.selectedContracts != null) {
         this.selectedContracts.clear();
      }
   }

   /** Back to the next DEFAULT_CONTRACT_COUNT contracts with none picked by name. */
   public void setDefaults() {
      this.reset();
      this.m_all = false;
      this.m_selected = false;
      this.m_nContract = DEFAULT_CONTRACT_COUNT;
      this.m_specificContractSelection.clear();
      if (this.selectedContracts != null) {
         this.selectedContracts.clear();
      }
   }

   /** Same as isAll(). */
   public boolean isSelectAll() {
      return isAll();
   }

   public boolean isAll() {
      return Boolean.TRUE.equals(this.m_all);
   }

   public boolean hasContractSelection() {
      // True only when no other mode is set and at least one name is stored. Example: count 5 with
      // names stored gives false.
      return this.isSelected() ? false : (this.isAll() ? false : (this.m_nContract != null ? false : !this.m_specificContractSelection.isEmpty()));
   }

   public void selectAll() {
      this.m_selected = false;
      this.m_all = true;
      this.m_nContract = null;
      this.m_specificContractSelection.clear();
   }

   public boolean isSelected() {
      return Boolean.TRUE.equals(this.m_selected);
   }

   public void selectCustom() {
      this.m_selected = true;
      this.m_all = false;
      this.m_nContract = null;
      this.m_specificContractSelection.clear();
   }

   public boolean hasContractCount() {
      return this.m_nContract != null;
   }

   public void selectContractCount(int contracts) {
      this.m_selected = false;
      this.m_all = false;
      this.m_nContract = contracts;
      this.m_specificContractSelection.clear();
   }

   public void selectContracts(Collection<String> sels) {
      this.m_selected = false;
      this.m_all = false;
      this.m_nContract = null;
      // Unlike the other select methods, this one also forgets the resolved contracts.
      this.selectedContracts.clear();
      this.m_specificContractSelection.clear();
      // An empty collection leaves no mode set, so isActive then returns false.
      if (!sels.isEmpty()) {
         this.m_specificContractSelection.addAll(sels);
      }

   }

   public String toString() {
      StringBuffer result = new StringBuffer();
      result.append("OptionChainKeyConfig[").append(" m_all: ").append(this.m_all).append(" m_selected: ").append(this.m_selected).append(" m_nContract: ").append(this.m_nContract).append(" m_specificContractSelection: ").append(this.m_specificContractSelection).append("]");
      return result.toString();
   }

   public void copyFrom(FutureCustomPanelSeletionSettings src) {
      if (src != null) {
         // Copying onto itself is skipped because clearing the list first would also empty the
         // source.
         if (src != this) {
            this.m_all = src.m_all;
            this.m_selected = src.m_selected;
            this.m_nContract = src.m_nContract;
            this.m_specificContractSelection.clear();
            // The elements are copied into this object's own list, so the two objects never share
            // one name list.
            this.m_specificContractSelection.addAll(src.getSpecificContractSelection());
            this.selectedContracts.clear();
            if (src.selectedContracts != null && !src.selectedContracts.isEmpty()) {
               this.selectedContracts.addAll(src.selectedContracts);
            }

         }
      }
   }

   public ArString getSpecificContractSelection() {
      return this.m_specificContractSelection;
   }

   public Integer getContractCount() {
      return this.m_nContract;
   }

   public void selectDefaultContractCount() {
      this.selectContractCount(12);
   }

   void setSelectedContracts(Collection<Contract2> newContracts) {
      this.selectedContracts.clear();
      this.selectedContracts.addAll(newContracts);
   }

   public Collection<Contract2> getSelectedContracts() {
      // A read-only view, so later calls to setSelectedContracts show through it.
      return Collections.unmodifiableCollection(this.selectedContracts);
   }

   public boolean isActive() {
      boolean active;
      if (!this.hasContractCount() && !this.isSelected() && !this.hasContractSelection() && !this.isAll()) {
         active = false;
      } else {
         active = true;
      }

      return active;
   }

   public void clearSelectedContracts() {
      this.selectedContracts.clear();
   }

   public boolean differsFrom(FutureCustomPanelSeletionSettings other) {
      // The check is not symmetric: an inactive other gives false even when this one is active.
      if (!other.isActive()) {
         return false;
      } else if (!this.isActive()) {
         return true;
      } else if (this.isSelected() != other.isSelected()) {
         return true;
      } else if (this.hasContractCount() != other.hasContractCount()) {
         return true;
      } else if (this.hasContractSelection() != other.hasContractSelection()) {
         return true;
      } else if (this.isAll() != other.isAll()) {
         return true;
      } else if (this.hasContractCount() && !this.m_nContract.equals(other.m_nContract)) {
         return true;
      } else if (this.hasContractSelection()) {
         if (this.m_specificContractSelection.size() != other.m_specificContractSelection.size()) {
            return true;
         } else {
            // Name lists of equal size differ only when other holds a name this list lacks.
            return !this.m_specificContractSelection.containsAll(other.m_specificContractSelection);
         }
      } else {
         return false;
      }
   }
}
