/*
 * Applies a clearing choice to the order shown in an editable blotter cell. processClearing
 * resolves the order through ClearingComboBox.resolveRecord, applies the account through the FA
 * controller and lets the order process the clearing. It then reconciles the side and short-sale
 * slot, the allocation method and the display. setLabel writes a new label into the order and its
 * security. The bound cell can be swapped through the static assignColumn accessor, and both
 * methods read the current cell.
 */
package feature.clearing;

import feature.pnl.PnlRefresher;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;
import norrivio.attribs.holder.SideHolder;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.ShortSaleSlot;

import jcolumn.ActionColumn;
import jcolumn.EditableCell;

import advisor.FAController;

import jfix.FixCharUtil;
import jfix.ShortSaleRules;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.order.OrderRules;
import trader.order.OrderAccountSync;
import trader.order.pcttoggle.AccountSpecResolver;

class ClearingProcessor implements LabelSetter {
  private EditableCell column;

  private void setColumn(EditableCell _column) {
    column = _column;
  }

  public ClearingProcessor(EditableCell column) {
    this.column = column;
  }

  @Override
  public void processClearing(Clearing clearing, String exchange, AccountSpec accountSpec, String accountName, String profile, boolean reAssignProfiles, String allocLabel) {
    final StringUtils[] flags = ClearingStatus.getFlags();
    CellContext cellContext = column.getCellContext();
    // With flags null, a non-blotter context becomes null, so later blotter steps such as
    // setModified and the side lookup are skipped.
    if (flags == null) {
      cellContext = cellContext instanceof BlotterComponent ? column.getCellContext() : null;
    }
    BlotterComponent blotterComponent = (BlotterComponent)cellContext;
    final Order order = ClearingComboBox.resolveRecord(column);
    OrderRow row = column.getRow();
    ClientContext clientContext = ClearingComboBox.getServicesAccess();
    FAController faController = clientContext.getFaController();
    // If no order is resolved, nothing is applied.
    if (order != null) {
      // An exchange unknown to the FA controller aborts before any change; an empty exchange skips
      // this check.
      if (StringUtils.hasText(exchange)) {
        if (!faController.isKnownAccount(exchange))
          return;
      }
      faController.applyAccount(accountSpec, exchange, false);
      if (blotterComponent != null) {
        blotterComponent.setModified(true);
      }
      // The PnL refresh runs only with auto-clear enabled and when the exchange names an account
      // group or profile in the store; both branches make the same update.
      if (clientContext.getSettings().isAutoClearEnabled() && StringUtils.hasText(exchange)) {
        if (faController.getAccountStore().findGroup(exchange) != null) {
          PnlRefresher.update(clientContext, AccountSpecResolver.accountSpecFor(exchange), clientContext.getUserInfo().getDefaultAccount(), false);
        } else if (faController.getAccountStore().findProfile(exchange) != null) {
          PnlRefresher.update(clientContext, AccountSpecResolver.accountSpecFor(exchange), clientContext.getUserInfo().getDefaultAccount(), false);
        }
      }
      // The side falls back to 0 when there is no blotter context.
      int side;
      if (blotterComponent == null) {
        side = 0;
      } else {
        side = blotterComponent.getSide();
      }
      order.processClearing(clearing, exchange, accountSpec, accountName, profile, reAssignProfiles, side);
      if (OrderRules.requiresReset(order)) {
        OrderAccountSync.reset();
      }
      OrderAccountSync.refresh(clientContext, exchange, faController, blotterComponent);
      // A callback is queued on the order's handler only for a non-empty exchange, and only with
      // profile reassignment or a modified clearing.
      if (StringUtils.hasText(exchange) && (reAssignProfiles || clearing.isModified())) {
        if (order.getHandler() != null) {
          order.getHandler().getCallbacks().add(new ClearingProcessorCallback(this, clearing));
        }
      }
      int sideCode = order.getSideCode();
      // 53 is the char code of '5', the value written back by setSide below. If the clearing has a
      // non-IB intention and the account may sell long, the side becomes '2' and any short-sale
      // slot is cleared. Otherwise a missing slot, or one with a different account spec, leads to
      // the slot being pointed at the account, and '5' is re-applied when no locate is needed or
      // one is available.
      if (sideCode == 53) {
        if (clearing.hasNonIbIntention() && ShortSaleRules.canSellLong(accountSpec.getAccountId(), order.getExchangeInfo())) {
          order.setSideCode('2');
          if (order.getShortSaleSlot() != null) {
            order.setShortSaleSlot((ShortSaleSlot)null);
          }
        } else {
          ShortSaleSlot shortSaleSlot = order.getShortSaleSlot();
          if (shortSaleSlot == null || !StringUtils.equalsSafe(accountSpec, order.getShortSaleSlot().getAccountSpec())) {
            if (order.getShortSaleSlot() != null) {
              order.getShortSaleSlot().setAccount(accountSpec.getAccountId());
            }
            if (!order.isLocateRequired() || order.isLocateAvailable()) {
              ActionColumn.setSide(column, row, order, '5', true);
            }
          }
        }
      } else if (FixCharUtil.isShortSale(order.getSideCode())) {
        if (!SideHolder.isSideLocked(order)) {
          order.setSideCode('2');
          order.getLocateInfo()
              .set(null);
        }
      }
      ClearingDefaults.applyHolderSide(order);
      if (StringUtils.hasText(allocLabel)) {
        if (order.getAllocationParams() != null) {
          order.getAllocationParams().setMethod(allocLabel);
        }
      }
      // The column refresh is queued on the Swing event thread rather than run here.
      SwingUtilities.invokeLater(new ColumnRefresher(this));
      order.fireChanged();
    }
  }

  @Override
  public void setLabel(String newLabel) {
    final StringUtils[] flags = ClearingStatus.getFlags();
    final Order order = ClearingComboBox.resolveRecord(column);
    // With flags null, a non-pending order gets the label on both its security and itself; a
    // pending order falls through to the failure report. With flags non-null, the order is only
    // refired and the failure is still reported.
    if (flags == null) {
      if (!Order.isPendingOrder(order)) {
        order.getSecurity().setLabel(newLabel);
        order.setLabel(newLabel);
        order.fireChanged();
        return;
      }
    } else {
      order.fireChanged();
    }
    StringUtils.fail("Order is not found in column " + column);
  }

  /**
   * Static accessors reach the private column from other classes in the package.
   */
  static void assignColumn(ClearingProcessor clearingProcessor, EditableCell _column) {
    clearingProcessor.setColumn(_column);
  }

  static EditableCell getColumn(ClearingProcessor clearingProcessor) {
    return clearingProcessor.column;
  }
}
