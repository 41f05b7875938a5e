/*
 * Builds a one-page modal wizard from the comparable bonds model. start makes a checkbox for each
 * distinct bond in the model's rows, checked in advance when its CUSIP is among the selected ones,
 * and finish hands each checked bond to the panel. start fills the parallel lists boxes and bonds
 * together, and finish reads them by index, so start must run first. Closing the wizard destroys
 * the model.
 */
package trader.order.confirm.muni;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.BoxLayout;

import feature.wizard.Wizard;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import jclient.Contract2;
import jclient.OrderRow;

import ji18n.Language;

import trader.common.AppMode;
import trader.order.confirm.ConfirmContainer;

/**
 * The request-for-quote wizard of the comparable bonds step: one page lists the comparable bonds
 * of the model, those whose CUSIP was selected in the step's table checked; finishing picks the
 * checked bonds in the step, which asks quotes for them.
 */
class PercentLookup implements Wizard {
   final ConfirmContainer context;
   final ComparableBondsPanel2 panel;
   private final ComparableBondsModel model;
   private final Contract2 bond;
   private final List<String> cusips;
   /**
    * Parallel to bonds: the box at index i stands for the bond at index i.
    */
   private final List<JCheckBox> boxes = new ArrayList<>();
   private final List<Contract2> bonds = new ArrayList<>();
   private WizardPage page;

   PercentLookup(ConfirmContainer context, ComparableBondsPanel2 panel, ComparableBondsModel model, Contract2 bond, List cusips) {
      this.context = context;
      this.panel = panel;
      this.model = model;
      this.bond = bond;
      // The raw list may hold any objects. Each non-null one is kept as its string form, so the
      // CUSIP lookup in start compares strings. A null list gives no boxes checked in advance.
      this.cusips = new ArrayList<>();
      if (cusips != null) {
         for (Object cusip : cusips) {
            if (cusip != null) {
               this.cusips.add(cusip.toString());
            }
         }
      }
   }

   @Override
   public String getTitle() {
      return Language.get("Request_Quotes") + (this.bond == null ? "" : " - " + this.bond.getDescription());
   }

   @Override
   public boolean isModal() {
      return true;
   }

   @Override
   public boolean isResizable() {
      return true;
   }

   @Override
   public boolean hasCancel() {
      return true;
   }

   @Override
   public AppMode getMode() {
      return AppMode.CONFIRM;
   }

   @Override
   public WizardPage start(WizardContext wizardContext, Window window) {
      this.page = new WizardPage(getTitle()) {
         private static final long serialVersionUID = 1L;
      };
      JPanel list = new JPanel();
      list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
      // Cleared so that a second start does not add boxes beside the old ones.
      this.boxes.clear();
      this.bonds.clear();
      for (int i = 0; i < this.model.getRowCount(); i++) {
         OrderRow row = this.model.getRow(i);
         Contract2 contract = row == null ? null : row.getContract();
         // Skips rows with no contract, the order's own bond (compared by identity) and bonds
         // already listed, so three rows of the same bond give one box.
         if (contract == null || contract == this.bond || this.bonds.contains(contract)) {
            continue;
         }
         JCheckBox box = new JCheckBox(contract.getDescription(), this.cusips.contains(contract.getCusip()));
         // Checking a box notifies the page through its change listener.
         box.addActionListener(this.page.getChangeListener());
         this.boxes.add(box);
         this.bonds.add(contract);
         list.add(box);
      }
      this.page.getContentPanel().setLayout(new BorderLayout());
      this.page.getContentPanel().add(list, BorderLayout.CENTER);
      this.page.setContext(wizardContext);
      return this.page;
   }

   @Override
   public WizardPage next(WizardContext wizardContext) {
      // There is only this page, so moving either way stays on it.
      return this.page;
   }

   @Override
   public WizardPage previous(WizardContext wizardContext) {
      return this.page;
   }

   @Override
   public boolean hasNext() {
      return false;
   }

   @Override
   public boolean hasPrevious() {
      return false;
   }

   @Override
   public boolean isLastPage() {
      return true;
   }

   /** Picks every checked bond in the step. */
   @Override
   public void finish(WizardContext wizardContext) {
      // Walks the boxes by index and takes the bond at the same index.
      for (int i = 0; i < this.boxes.size(); i++) {
         if (this.boxes.get(i).isSelected()) {
            this.panel.selectBond(this.bonds.get(i));
         }
      }
   }

   @Override
   public boolean cancel(Window window, WizardContext wizardContext) {
      return true;
   }

   /** The wizard's model was made for it alone, so it is let go with the wizard. */
   @Override
   public void onClose() {
      this.model.destroy();
   }
}
