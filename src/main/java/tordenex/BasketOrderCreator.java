/*
 * Builds basket orders and carries basket-only state (total size, basket and parent ids, index
 * weight, currency value) on top of the base order creator. There are two ways to build one:
 * createForTabable makes a new order for a basket tab, and the four-argument constructor loads one
 * from a BasketHandler. The loading constructor copies the handler's values first and then chooses
 * the parent id and total size from the handler's parent settings. submitOrder and the two
 * clearing checks read the attributes, allocation and account that have been set up on this
 * creator.
 */
package tordenex;

import feature.clearing.ClearingUtil;

import norrivio.attribs.NonGuaranteed;

import jclient.AppContext;
import jclient.Contract2;
import jclient.OrderCreator;

import ixnorel.ErrorCodes;
import ixnorel.UnsupportedSecTypeException;

import jfix.FixCharUtil;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderKind;

public class BasketOrderCreator extends OrderCreator {

  private final InitListener m_tabable;
  private Fraction m_totalSize = Fraction.ZERO;
  private boolean m_forIndexComponent = false;
  private boolean m_loadedOrder = false;
  /**
   * True by default; only createForTabable clears it, and within this class only its getter reads
   * it.
   */
  private boolean m_useTotalSize = true;
  private double m_indexWeight;
  /**
   * The ids and currency value start at the MAX_VALUE of their type until a setter or the loading
   * constructor assigns them.
   */
  private long m_basketOrderId = Long.MAX_VALUE;
  private long m_basketParentOrderId = Long.MAX_VALUE;
  private double m_currencyValue = Double.MAX_VALUE;

  public Fraction getTotalSize() {
    return m_totalSize;
  }

  public boolean isForIndexComponent() {
    return m_forIndexComponent;
  }

  public InitListener getTabable() {
    return m_tabable;
  }

  public boolean isLoadedOrder() {
    return m_loadedOrder;
  }

  public boolean isUseTotalSize() {
    return m_useTotalSize;
  }

  public double getIndexWeight() {
    return m_indexWeight;
  }

  public long getBasketOrderId() {
    return m_basketOrderId;
  }

  public long getBasketParentOrderId() {
    return m_basketParentOrderId;
  }

  public double getCurrencyValue() {
    return m_currencyValue;
  }

  public void setTotalSize(Fraction totalSize) {
    m_totalSize = totalSize;
  }

  public void setForIndexComponent(boolean forIndexComponent) {
    m_forIndexComponent = forIndexComponent;
  }

  public void setIndexWeight(double indexWeight) {
    m_indexWeight = indexWeight;
  }

  public void setBasketOrderId(long basketOrderId) {
    m_basketOrderId = basketOrderId;
  }

  public void setBasketParentOrderId(long basketParentOrderId) {
    m_basketParentOrderId = basketParentOrderId;
  }

  /**
   * Starts a new basket order for the tab, and turns off total-size use.
   */
  public static BasketOrderCreator createForTabable(InitListener tabable) {
    BasketOrderCreator basketOrderCreator = new BasketOrderCreator(tabable, OrderKind.BASKET_NEW);
    basketOrderCreator.m_useTotalSize = false;
    return basketOrderCreator;
  }

  public BasketOrderCreator(InitListener m_tabable, OrderKind new_order) {
    super(new_order);
    this.m_tabable = m_tabable;
    // With a null tab the basket name and id are left unset on the attributes.
    if (m_tabable == null) {
      return;
    }
    getAttributes().setBasketName(m_tabable.getName());
    getAttributes().setBasketId(m_tabable.getId());
  }

  /**
   * Marks the order as loaded; strToken is the fallback basket name and l becomes the basket id.
   */
  public BasketOrderCreator(InitListener m_tabable, BasketHandler handler, String strToken, long l) {
    super(OrderKind.BASKET_LOADED);
    this.m_tabable = m_tabable;
    m_currencyValue = handler.getCurrencyValue();
    // applyTo runs before the parent branch below reads getQuantity.
    handler.applyTo(this);
    // There are three cases. If both the parent percent and the parent ref are set, the parent ref
    // becomes the parent id and the order's own quantity becomes the total size. If the percent is
    // set but the ref is Integer.MAX_VALUE, neither value changes, so they stay at Long.MAX_VALUE
    // and ZERO. If no percent is set, the parent id is 0 and the handler's total size is used.
    if (handler.getAttributes().getParentPercent() != Double.MAX_VALUE) {
      if (handler.getAttributes().getParentOrderRef() != Integer.MAX_VALUE) {
        setBasketParentOrderId(handler.getAttributes().getParentOrderRef());
        setTotalSize(getQuantity());
      }
    } else {
      setBasketParentOrderId(0);
      setTotalSize(handler.getTotalSize());
    }
    getAttributes().setBasketId(l);
    // A non-empty basket name from the handler replaces strToken.
    if (StringUtils.isNotEmpty(handler.getBasketName())) {
      strToken = handler.getBasketName();
    }
    getAttributes().setBasketName(strToken);
    m_loadedOrder = true;
  }

  /**
   * The base creator gets the stored basket total size, which is ZERO unless it has been set.
   */
  @Override
  protected Fraction getOrderTotalSize() {
    return this.getTotalSize();
  }

  /**
   * Existing orders always give false. Otherwise clearing must be enabled in the settings and the
   * account must be a clearing account. The account is the allocation account when that name is
   * non-empty, and the default account otherwise.
   */
  public boolean isClearingEnabled() {
    if (getExistingOrder() != null) {
      return false;
    }
    boolean b = getAttributes().getClearingSettings().isEnabled();
    if (b) {
      String accountName;
      if (getAllocationParams() == null) {
        accountName = AppContext.instance().getDefaultAccount().getAccountName();
      } else {
        accountName = getAllocationParams().getAccountSpec().getAccountName();
        accountName = StringUtils.isNotEmpty(accountName)
            ? getAllocationParams().getAccountSpec().getAccountName()
            : AppContext.instance().getDefaultAccount().getAccountName();
      }
      return ClearingUtil.isClearingAccount(accountName);
    }
    return false;
  }

  /**
   * Unlike isClearingEnabled, this has no fallback for an empty allocation account name. Without
   * allocation params it uses this order's own account, and it looks for the marker-added name in
   * the configured clearing accounts.
   */
  public boolean isInClearingList() {
    final String accountName;
    if (getAllocationParams() != null) {
      accountName = getAllocationParams().getAccountSpec().getAccountName();
    } else {
      accountName = getAccount().getAccountName();
    }
    return AppContext.instance().getClearingConfig().getAccounts().contains(ClearingUtil.addGenericMarker(accountName));
  }

  /**
   * Returns false only when validation throws with a code other than NON_GUARANTEED. In every case
   * where it throws, the message is shown in a dialog over the main frame.
   */
  public boolean submitOrder(Contract2 contract) {
    boolean success = true;
    try {
      NonGuaranteed.INSTANCE.validate(contract, this, true);
    } catch (UnsupportedSecTypeException e) {
      String errorMsg;
      if (ErrorCodes.NON_GUARANTEED.equals(e.getErrorCode())) {
        // shown to the user without failing the check
        errorMsg = new StringBuilder()
            .append(FixCharUtil.toDisplayString(getMarket()))
            .append(' ')
            .append(getQuantity().asString())
            .append(' ')
            .append(contract.getSymbol())
            .append(' ')
            .append(contract.getDescription())
            .toString();
        errorMsg = getAttributes().useAlternateText()
            ? Tags.NON_GUARANTEED_ORDER_ALT.format(new String[]{errorMsg})
            : Tags.NON_GUARANTEED_ORDER.format(new String[]{errorMsg});
      } else {
        // The message is the code's detail text, or the code's description if there is no detail,
        // or the exception message if there is no code.
        errorMsg = e.getErrorCode() != null
            ? (e.getErrorCode().getDetail() == null
              ? e.getErrorCode().getDescription()
              : e.getErrorCode().getDetail().getText())
            : e.getMessage();
        success = false;
      }
      StringUtils.showMessage(AppContext.instance().getMainFrame(), errorMsg);
    }
    return success;
  }
}
