/*
 * A modal dialog for entering the allocation of a child order under a parent PTA trade. The
 * constructor builds an AllocationCalculator and picks the spinner. It then lays out the parent
 * trade, the calculator panel and the spinner, loads the order and syncs the spinner. Only after
 * that does it register the listener that reacts to later calculator changes. Transmit validates
 * the allocation, writes it to the order and passes the order to the client's u() service, while
 * Cancel passes only the order key there. A non-null AwayPtaWindow.getNodeFlags() switches off
 * spinner syncing, validation and submit.
 */
package feature.awaypta;

import feature.market.FaceValueDisplay;
import feature.market.ISizeDisplay;

import ia.ExerciseRules;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.ClientAttributes;
import jclient.Order;

import advisor.FAController;

import jfix.FixOrderState;

import ji18n.Language;

import talnozo.Fraction;

import veldaren.BaseDialog;
import veldaren.plaf.ComponentStack;
import veldaren.spinner.JtsOrderSpinner;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.TagButton;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.order.OrderText;
import trader.order.newfa.AllocationCalculator;

public class AllocationDialog extends BaseDialog {

   /**
    * Parent trade whose B() text is shown read-only at the top of the dialog.
    */
   private final ParentTrade fra;
   private final Order order;
   private final AllocationCalculator allocator;
   private final ActionListener allocationListener =
      new AllocationListener(this);
   private final JtsOrderSpinner allocationSpinner;

   /**
    * @return the order
    */
   private Order getOrder() {
      return order;
   }

   AllocationDialog(AwayPtaWindow awayPtaWindow,
      ParentTrade child, Order order) {

      super(awayPtaWindow,
         Language.a("Enter_Allocation"),
         true);

      this.fra = child;
      this.order = order;

      // The callback holds this dialog, so calculator events can reach it through the static
      // accessors at the end of the class.
      allocator = new AllocationCalculator(new AllocatorCallback(this));
      allocator.a(true);

      if (AwayPtaWindow.getNodeFlags() == null) {
         allocator.b(false);
      }
      // The Sn spinner is used only when node flags are null and order.g().H().K() holds; any
      // other case gets sJ.
      allocationSpinner = AwayPtaWindow.getNodeFlags() == null && order.g().H().K()
         ? new JtsOrderSpinner(Tags.Sn)
         : new JtsOrderSpinner(Tags.sJ);

      // The order matters: the spinner must be laid out before loadOrder sets its value. Because
      // the listener is registered last, changes made while loading do not reach
      // allocationListener.
      layoutContent();
      loadOrder();
      onAllocationChange();
      registerListener();

      // Packing before positioning keeps the dialog centered on the window at its final size.
      pack();
      setLocationRelativeTo(awayPtaWindow);
   }

   private void layoutContent() {
      JPanel content = (JPanel) getContentPane();
      content.setLayout(new BorderLayout(10, 10));

      ComponentStack stack = createContentPanel();
      content.add(stack.build(), BorderLayout.CENTER);

      JPanel buttonPanel = createButtonPanel();
      content.add(buttonPanel, BorderLayout.SOUTH);
   }

   private void registerListener() {
      allocator.a(allocationListener);
   }

   private ComponentStack createContentPanel() {
      ComponentStack stack = ComponentStack.create();
      stack.add(Box.createVerticalStrut(10));

      Component pctPanel = createParentPanel();
      stack.add(pctPanel);

      stack.add(Box.createVerticalStrut(10));

      Component allocLabel = new TagLabel("Enter_child_allocation_order_details");
      stack.add(allocLabel);
      stack.add(Box.createVerticalStrut(4));
      Component allocRef = allocator.c(true);
      stack.add(allocRef);
      stack.add(Box.createVerticalStrut(10));
      Component allocPanel = createSpinnerPanel();
      stack.add(allocPanel);
      return stack;
   }

   private JPanel createParentPanel() {
      JPanel pce = new JPanel(new BorderLayout(5, 5));

      String label = Language.a("Parent_PTA_Trade");
      JLabel lamount = new JLabel(label);
      pce.add(lamount, BorderLayout.WEST);

      JTextField pcl = new JTextField(fra.B());
      pcl.setEditable(false);
      pce.add(pcl, BorderLayout.CENTER);
      return pce;
   }

   private JPanel createSpinnerPanel() {
      JPanel pUpi = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      pUpi.add(allocationSpinner.H());
      pUpi.add(Box.createHorizontalStrut(5));
      JtsOrderSpinner spinner = allocationSpinner;
      // setupOrder is applied between adding the spinner's H() and I() components.
      JtsOrderSpinner.setupOrder(spinner, getOrder().g());
      pUpi.add(allocationSpinner.I());

      return pUpi;
   }

   private JPanel createButtonPanel() {
      JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

      TagButton bTransmit = new TagButton(Tags.ef);
      p.add(bTransmit);
      TagButton bCancel = new TagButton(Tags.d4);
      p.add(bCancel);

      bTransmit.addActionListener(new TransmitAction(this));
      bCancel.addActionListener(new CancelAction(this));
      return p;
   }

   private void onAllocationChange() {
      double adjust = allocator.N();
      // Double.MAX_VALUE from allocator.N() is treated as "no adjustment"; any other value locks
      // the spinner while node flags are null, and the value is recomputed through FAController
      // only when the order state is P.
      if (AwayPtaWindow.getNodeFlags() == null && !(adjust == Double.MAX_VALUE)) {
         if (getOrder().av() == FixOrderState.P) {
            int result = FAController.a(getOrder().g(), getOrder().I(), getOrder().f(),
               allocator.x(), adjust, 0, null,
               null, false, false, false).f();
            allocationSpinner.setValue(result);
         }
         allocationSpinner.setEnabled(false);
      }
      else {
         allocationSpinner.setEnabled(true);
      }
      // The enabled state and value may change the preferred size, so the dialog is packed again.
      pack();
   }

   public void loadOrder() {
      // Both loading calls on the calculator run before the spinner takes the order's current
      // m().f() value.
      allocator.a(getOrder());
      allocator.b(getOrder());
      allocationSpinner.setValue(getOrder().m().f());
   }

   public void setAllocation(int allocation) {
      getOrder().b(allocation);
      // The calculator is updated from the order right after the allocation is written, so the two
      // stay in step.
      allocator.b((ClientAttributes) getOrder());
   }

   private boolean validateAllocation() {
      try {
         int allocation = 0;
         if (AwayPtaWindow.getNodeFlags() != null) {
            // While node flags are set, nothing is parsed or stored; the result depends only on
            // K().
            return getOrder().g().H().K();
         }
         if (getOrder().g().H().K()) {
            // When K() holds, the spinner text is parsed as a size; otherwise the spinner's
            // numeric value w() is used.
            allocation = computeAllocation();
         }
         else {
            allocation = allocationSpinner.w();
         }

         // Zero or a negative allocation is rejected with one of two messages, chosen by whether
         // the calculator reports an adjustment (N() other than Double.MAX_VALUE).
         if (allocation <= 0) {
            if (allocator.N() != Double.MAX_VALUE) {
               StringUtils.g(this, Language.a("PctChange_incorrect"));
               return false;
            }
            else {
               StringUtils.g(this, Language.a("E_434"));
               return false;
            }
         }

         setAllocation(allocation);
         return true;
      }
      catch (ValidationException e) {
         // The exception reports itself against this dialog, and the dialog stays open.
         e.a(this);
         return false;
      }
   }

   private int computeAllocation()
      throws ValidationException {
      JComponent pane = allocationSpinner.I();
      String alloc = allocationSpinner.k();
      return parseAllocationSize(pane, alloc, order);
   }

   /**
    * Parses typed text into an allocation. alloc is dereferenced, so it must not be null, and an
    * empty string is rejected before any parsing.
    */
   public static int parseAllocationSize(JComponent pane,
      String alloc, Order order)
      throws ValidationException {

      if (AwayPtaWindow.getNodeFlags() != null) {
         throw ValidationException.a(alloc, pane);
      }
      if (alloc.length() == 0) {
         throw ValidationException.a("size_cannot_be_empty", pane);
      }

      ISizeDisplay sizeDisplay = order.g().bG();

      // The text is parsed as a face value and then converted through the contract's size display;
      // the error message below uses the parsed value before that conversion.
      Fraction len = FaceValueDisplay.parseFaceValue(alloc);
      Fraction frac = sizeDisplay.a(len);

      // the size is accepted only as a whole number
      if (frac != null && frac.e(Fraction.f)
         && Fraction.b((double) frac.f()).equals(frac)) {
         return ExerciseRules.toAllocation(frac);
      }
      throw new ValidationException(
         OrderText.a(order.g(), len.toDecimal()),
         pane);
   }

   private void onTransmitClicked() {
      if (AwayPtaWindow.getNodeFlags() == null) {
         // A failed validation returns before dispose, so the dialog stays open for correction.
         if (!validateAllocation()) {
            return;
         }
         // The order is passed to f() and then to d() on the client's u() service, only after
         // setAllocation has written the value.
         getClient().u().f(getOrder());
         getClient().u().d(getOrder());
         setVisible(false);
      }
      dispose();
   }

   private void onCancelClicked() {
      getClient().u().b(getOrder().hs());
      setVisible(false);
      dispose();
   }

   @Override
   public void dispose() {
      // Disposing always detaches the calculator listener, whichever button closed the dialog.
      super.dispose();
      releaseListeners();
   }

   /** 
    * Detaches the allocation listener from the calculator and releases it.
    */
   public void releaseListeners() {
      // The listener is removed before K() is called on the calculator.
      allocator.b(allocationListener);
      allocator.K();
   }

   /**
    * These static accessors let the helper listener and action classes reach the private handlers.
    */
   static void refreshAllocation(AllocationDialog dial) {
      dial.onAllocationChange();
   }

   static Order orderOf(AllocationDialog dout) {
      return dout.getOrder();
   }

   static void transmitFrom(AllocationDialog dial) {
      dial.onTransmitClicked();
   }

   static void cancelFrom(AllocationDialog dial) {
      dial.onCancelClicked();
   }
}
