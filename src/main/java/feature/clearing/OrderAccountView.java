/*
 * Presents the order behind an editable cell as an account selection model. Each query resolves
 * the order afresh through ClearingComboBox.resolveRecord and reads its account, clearing,
 * exchange info, positions or profiles, while some answers come from the shared client context and
 * several are fixed constants. With flags null, queries on a cell without an order return null,
 * false or, for isEditable, true; with flags non-null they dereference the order directly.
 * assignColumn rebinds the cell for all later queries.
 */
package feature.clearing;

import feature.clearing.profiles.ClearingProfile;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.List;

import jclient.BlotterComponent;
import jclient.Order;

import jcolumn.EditableCell;

import fa.allocations.AllocationParams;
import advisor.ui.AccountUiConverter;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;
import jfix.Position;
import jfix.PositionUtils;

import pelbetec.ShowAllocationToolAction;

import jutils.StringUtils;

class OrderAccountView implements AccountSelectionModel
{
  /**
   * The record is resolved from this cell on every call; nothing is cached.
   */
  private EditableCell column;
  /**
   * Fixed at construction; isEnabled returns it unchanged.
   */
  private boolean enabled;

  private void setColumn(EditableCell _column)
  {
    column = _column;
  }

  public OrderAccountView(EditableCell column, boolean enabled)
  {
    this.column = column;
    this.enabled = enabled;
  }

  @Override
  public boolean isTradingEnabled()
  {
    // Trading enablement here reads the allocation-enabled setting.
    return ClearingComboBox.getServicesAccess().getSettings().isAllocationEnabled();
  }

  @Override
  public boolean isSupervised()
  {
    return ClearingComboBox.getServicesAccess().getSettings().isSupervisedMode();
  }

  @Override
  public boolean isEnabled()
  {
    return enabled;
  }

  @Override
  public boolean isRestricted()
  {
    // With flags null the answer is false outside blotter mode or when the cell has no order;
    // otherwise it is the order's own restricted flag.
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (!ClearingComboBox.getServicesAccess().isBlotterMode())
        return false;

      final Order order = ClearingComboBox.resolveRecord(column);
      if (flags != null) {
        return order.isRestricted();
      }
      if (order == null) {
        return false;
      }
    }
    return ClearingComboBox.resolveRecord(column).isRestricted();
  }

  @Override
  public boolean isMargin()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    // Margin comes from the order's exchange info.
    final Order order = ClearingComboBox.resolveRecord(column);
    if (flags == null) {
      if (order == null) {
        return false;
      }
      return ClearingComboBox.resolveRecord(column).getExchangeInfo().isMargin();
    }
    return order.getExchangeInfo().isMargin();
  }

  @Override
  public boolean isHidden()
  {
    return false;
  }

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public boolean isAssignable()
  {
    return true;
  }


  @Override
  public boolean isLocked()
  {
    return false;
  }

  @Override
  public String getAccountName()
  {
    // With flags null a missing record yields null; both branches then resolve the record again
    // and read from it, a pattern repeated by the getters below.
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getAccountName();
    }
    return ClearingComboBox.resolveRecord(column).getAccountName();
  }

  @Override
  public AccountSpec getAccountSpec()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getAccountSpec();
    }
    return ClearingComboBox.resolveRecord(column).getAccountSpec();
  }

  @Override
  public Clearing getClearing()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getSecurity().getClearing();
    }
    return ClearingComboBox.resolveRecord(column).getSecurity().getClearing();
  }

  @Override
  public boolean isReadOnly()
  {
    return false;
  }

  @Override
  public boolean isAllocationBlotter()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    // With flags null, true requires a blotter context in allocation or group mode; for example, a
    // blotter in neither mode gives false. With flags non-null, any blotter context counts.
    boolean _boolean = column.getCellContext() instanceof BlotterComponent;
    if (flags == null) {
      if (_boolean) {
        BlotterComponent blotterComponent = (BlotterComponent)column.getCellContext();
        _boolean = blotterComponent.isAllocationMode();
        if (flags == null) {
          if (!_boolean) {
            _boolean = blotterComponent.isGroupMode();
            if (flags != null) {
              return _boolean;
            }
            if (!_boolean) {
              return false;
            }
          }
          _boolean = true;
        }
      }
      return _boolean;
    }
    return _boolean;
  }

  @Override
  public boolean isSpecialFlag()
  {
    return true;
  }

  @Override
  public boolean isAllocationAllowed()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    // With flags null, the cell must be selected and its order must pass
    // ShowAllocationToolAction.canShow; with flags non-null, selection alone decides.
    boolean key = column.isSelected();
    if (flags == null) {
      if (!key)
        return false;

      key = ShowAllocationToolAction.canShow(ClearingComboBox.getServicesAccess(), ClearingComboBox.resolveRecord(column));
    }
    if (flags != null) {
      return key;
    }
    if (key) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAllocationLabelSet()
  {
    return false;
  }

  @Override
  public List<Position> getPositions()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return PositionUtils.toPositions(ClearingComboBox.resolveRecord(column).getExchangeInfo());
    }
    return PositionUtils.toPositions(ClearingComboBox.resolveRecord(column).getExchangeInfo());
  }

  @Override
  public Order getOrder()
  {
    // Returns whatever resolveRecord gives, null included, without a flags check.
    return ClearingComboBox.resolveRecord(column);
  }

  @Override
  public ColumnFilter getTradeParams()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getExchangeInfo().getColumnFilter();
    }
    return ClearingComboBox.resolveRecord(column).getExchangeInfo().getColumnFilter();
  }

  @Override
  public boolean canClear()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return false;
      }
      // canClear, canCancel and canModify delegate to ClearingDefaults checks on the order:
      // isDirectClearing, hasPortfolioOverride and isRestrictedOrder respectively.
      return ClearingDefaults.isDirectClearing(ClearingComboBox.resolveRecord(column));
    }
    return ClearingDefaults.isDirectClearing(ClearingComboBox.resolveRecord(column));
  }

  @Override
  public boolean canCancel()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return false;
      }
      return ClearingDefaults.hasPortfolioOverride(ClearingComboBox.resolveRecord(column));
    }
    return ClearingDefaults.hasPortfolioOverride(ClearingComboBox.resolveRecord(column));
  }

  @Override
  public boolean canModify()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return false;
      }
      return ClearingDefaults.isRestrictedOrder(ClearingComboBox.resolveRecord(column));
    }
    return ClearingDefaults.isRestrictedOrder(ClearingComboBox.resolveRecord(column));
  }

  @Override
  public boolean isHeld()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return false;
      }
      // Held status is judged from the order's exchange info.
      return ClearingDefaults.isHeldContract(ClearingComboBox.resolveRecord(column).getExchangeInfo());
    }
    return ClearingDefaults.isHeldContract(ClearingComboBox.resolveRecord(column).getExchangeInfo());
  }

  @Override
  public String getSymbol()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getSymbol();
    }
    return ClearingComboBox.resolveRecord(column).getSymbol();
  }

  @Override
  public String getAccountAlias()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getExchangeInfo().getAlias();
    }
    return ClearingComboBox.resolveRecord(column).getExchangeInfo().getAlias();
  }

  @Override
  public AccountUi getAccountUi()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      // Converts the order's account UI into this package's AccountUi type.
      return AccountUiConverter.convert(ClearingComboBox.resolveRecord(column).getAccountUi());
    }
    return AccountUiConverter.convert(ClearingComboBox.resolveRecord(column).getAccountUi());
  }

  @Override
  public String getAllocationLabel()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    // With flags null, a label is returned only in supervised mode for a non-pending order that
    // has allocation parameters, and it is their method.
    boolean supervisedMode = ClearingComboBox.getServicesAccess().getSettings().isSupervisedMode();
    if (flags == null) {
      if (!supervisedMode)
        return null;

      Order order = getOrder();
      supervisedMode = Order.isPendingOrder(order);
      if (supervisedMode) {
        return null;
      }
      AllocationParams allocationParams = getOrder().getAllocationParams();
      if (allocationParams == null) {
        return null;
      }
      allocationParams = getOrder().getAllocationParams();
      return allocationParams.getMethod();
    }
    return getOrder().getAllocationParams().getMethod();
  }

  @Override
  public boolean isSettled()
  {
    // The settled state comes from the order; with flags null, a missing order gives false.
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return false;
      }
      boolean isSettled = ClearingComboBox.resolveRecord(column).isSettled();
      if (flags != null) {
        return isSettled;
      }
      if (isSettled) {
        return true;
      }
      return false;
    }
    return ClearingComboBox.resolveRecord(column).isSettled();
  }

  @Override
  public boolean isEditable()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    // With flags null, editability is the inverse of isPhysical, and a cell with no order counts
    // as editable.
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return true;
      }
      boolean physical = ClearingComboBox.resolveRecord(column).isPhysical();
      if (flags != null) {
        return physical;
      }
      if (physical)
        return false;

      return true;
    }
    return ClearingComboBox.resolveRecord(column).isPhysical();
  }

  @Override
  public ClearingProfile[] getProfiles()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      // Profiles come from the order's profile provider.
      return ClearingComboBox.resolveRecord(column).getProfileProvider().getProfiles();
    }
    return ClearingComboBox.resolveRecord(column).getProfileProvider().getProfiles();
  }

  @Override
  public ExchangeInfo getAccountInfo()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    if (flags == null) {
      if (ClearingComboBox.resolveRecord(column) == null) {
        return null;
      }
      return ClearingComboBox.resolveRecord(column).getExchangeInfo();
    }
    return ClearingComboBox.resolveRecord(column).getExchangeInfo();
  }

  /**
   * Rebinds the private column; all later queries read the new cell.
   */
  static void assignColumn(OrderAccountView orderAccountView, EditableCell _column)
  {
    orderAccountView.setColumn(_column);
  }
}
