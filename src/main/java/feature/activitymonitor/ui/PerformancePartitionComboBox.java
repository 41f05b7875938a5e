/*
 * Combo box for picking a performance-partition entry, with items taken from the current
 * MissingContractDetailsColumn partition. setPartition swaps the model while the updating flag is
 * set, and isUpdating exposes that flag. When the model accepts a mouse event for an item,
 * suppressPopup is set. The flag makes the next setPopupVisible leave the popup alone and makes
 * setSelectedIndex do nothing, until that setPopupVisible call clears it.
 */
package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.ToolTipManager;

public class PerformancePartitionComboBox extends JComboBox {
   /**
    * Volatile, like updating, so reads on other threads see the latest write.
    */
   private volatile MissingContractDetailsColumn partition;
   /**
    * Caches partition.isEmpty() from the last setPartition; it starts false.
    */
   private final AtomicBoolean empty;
   private final ContractStatusColumn handler;
   private volatile boolean updating;
   private static final int NONE = 0;
   private boolean suppressPopup;

   private boolean isEmpty() {
      return this.empty.get();
   }

   /**
    * With no partition, the box counts as selectable; otherwise the partition decides.
    */
   public boolean isSelectable() {
      int[] flags = ControlFlow.probe();
      MissingContractDetailsColumn current = this.partition;
      if (flags == null) {
         if (current == null) {
            return true;
         }

         current = this.partition;
      }

      boolean selectable = current.isSelectable();
      if (flags != null) {
         return selectable;
      } else {
         if (selectable) {
            selectable = true;
         }

         return selectable;
      }
   }

   /**
    * The JComboBox constructor calls updateUI, so PerformancePartitionComboUI is built while
    * handler is still null.
    */
   public PerformancePartitionComboBox(ContractStatusColumn handler) {
      super(new StaticDynamicToggle(MissingContractDetailsColumn.DEFAULT.getEntries()));
      this.partition = MissingContractDetailsColumn.DEFAULT;
      this.empty = new AtomicBoolean(false);
      this.setRenderer(new FilteredPortfolioModel(this, null));
      this.handler = handler;
      this.addActionListener(new IndicativeDataColumn(this));
   }

   /**
    * Passing the same partition instance changes nothing. Otherwise the model is rebuilt from the
    * new entries and the first entry is selected if there is one. The prototype display value
    * sizes the box for the new partition.
    */
   public void setPartition(MissingContractDetailsColumn newPartition) {
      int[] flags = ControlFlow.probe();
      // updating stays true across the model swap and the selection events it fires, and is reset
      // on both return paths.
      this.updating = true;
      PerformancePartitionComboBox self = this;
      if (flags == null) {
         if (this.partition == newPartition) {
            this.updating = false;
            return;
         }

         this.partition = newPartition;
         self = this;
      }

      self.empty.set(this.partition.isEmpty());
      this.setModel(new StaticDynamicToggle(this.partition.getEntries()));
      self = this;
      if (flags == null) {
         if (self.getItemCount() > 0) {
            this.setSelectedIndex(0);
         }

         this.setPrototypeDisplayValue(newPartition.getPrototypeEntry());
         self = this;
      }

      self.updating = false;
   }

   public boolean matchesAccount(AccountSpec spec) {
      int[] flags = ControlFlow.probe();
      MissingContractDetailsColumn current = this.partition;
      if (flags == null) {
         // A null partition matches every account.
         if (current == null) {
            return true;
         }

         current = this.partition;
      }

      boolean matches = current.matches(spec);
      if (flags != null) {
         return matches;
      } else {
         if (matches) {
            matches = true;
         }

         return matches;
      }
   }

   @Override
   public StaticDynamicToggle getModel() {
      return (StaticDynamicToggle)super.getModel();
   }

   /**
    * MODEL and UACCOUNT entries become an AlgoHintState carrying that type and the item's value.
    * Any other entry type gives AlgoHintState.NONE, as does a selection that is null or not an
    * ItemList.
    */
   private AlgoHintState getSelectedEntry() {
      Object selected = this.getSelectedItem();
      int[] flags = ControlFlow.probe();
      if (flags == null) {
         if (!(selected instanceof ItemList)) {
            return AlgoHintState.NONE;
         }
      }

      ItemList item = (ItemList)selected;
      PerformancePartitionDataModel$EntryType type = item.getEntryType();
      PerformancePartitionDataModel$EntryType expected = PerformancePartitionDataModel$EntryType.MODEL;
      if (flags == null) {
         if (type == expected) {
            return new AlgoHintState(PerformancePartitionSelectionEntry$PPSEntryType.MODEL, item.getValue());
         }

         type = item.getEntryType();
         expected = PerformancePartitionDataModel$EntryType.UACCOUNT;
      }

      return type == expected ? new AlgoHintState(PerformancePartitionSelectionEntry$PPSEntryType.UACCOUNT, item.getValue()) : AlgoHintState.NONE;
   }

   @Override
   public String getToolTipText(MouseEvent event) {
      int[] flags = ControlFlow.probe();
      Object selected = this.getSelectedItem();
      if (flags == null) {
         // Non-ItemList selections fall back to the component's own tooltip text.
         if (!(selected instanceof ItemList)) {
            return super.getToolTipText();
         }
      }

      return ((ItemList)selected).getToolTipText();
   }

   @Override
   public final void updateUI() {
      // The client property asks the look and feel to render the box as a table-cell editor, and
      // PerformancePartitionComboUI is installed on every UI refresh.
      this.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      this.setUI(new PerformancePartitionComboUI(this));
   }

   @Override
   public void setPopupVisible(boolean visible) {
      int[] flags = ControlFlow.probe();
      PerformancePartitionComboBox self = this;
      if (flags == null) {
         if (!self.suppressPopup) {
            super.setPopupVisible(visible);
         }

         self = this;
      }

      // Cleared on every call, so one accepted mouse event suppresses only one popup request.
      self.suppressPopup = false;
   }

   private boolean acceptsMouseEvent(MouseEvent event, Object item) {
      int[] flags = ControlFlow.probe();
      // item must be an ItemList or null, or the cast throws. The method returns the suppressPopup
      // flag after setting it, so a suppression still pending from an earlier event also yields
      // true.
      boolean accepted = this.getModel().acceptsMouseEvent(event, (ItemList)item);
      if (flags == null) {
         if (accepted) {
            this.suppressPopup = true;
         }

         accepted = this.suppressPopup;
      }

      return accepted;
   }

   @Override
   public void setSelectedIndex(int i) {
      int[] flags = ControlFlow.probe();
      PerformancePartitionComboBox self = this;
      if (flags == null) {
         if (self.suppressPopup) {
            return;
         }

         self = this;
      }

      super.setSelectedIndex(i);
   }

   @Override
   public void addNotify() {
      super.addNotify();
      // Registering with the shared ToolTipManager is what makes Swing call
      // getToolTipText(MouseEvent). removeNotify unregisters the box when it leaves the hierarchy.
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   @Override
   public void removeNotify() {
      super.removeNotify();
      ToolTipManager.sharedInstance().unregisterComponent(this);
   }

   /**
    * Package-level accessors to private state and methods.
    */
   static boolean isUpdating(PerformancePartitionComboBox combo) {
      return combo.updating;
   }

   static AlgoHintState selectedEntryOf(PerformancePartitionComboBox combo) {
      return combo.getSelectedEntry();
   }

   static ContractStatusColumn handlerOf(PerformancePartitionComboBox combo) {
      return combo.handler;
   }

   static boolean acceptsMouseEventOf(PerformancePartitionComboBox combo, MouseEvent event, Object item) {
      return combo.acceptsMouseEvent(event, item);
   }

   static boolean isEmptyOf(PerformancePartitionComboBox combo) {
      return combo.isEmpty();
   }
}
