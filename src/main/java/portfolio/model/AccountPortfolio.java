package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.action.ActionDispatcher;

import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;

import talnozo.Fraction;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import jalrotor.AccountNames;

import portfolio.AccountPosition;
import portfolio.IdGenerator;

/**
 * AccountPortfolio represents an account and the positions it holds
 * for a specific model, as well as the transfers pending for that account
 */
class AccountPortfolio {
  // accountId is the account to which the portfolio refers
  private final String accountId;

  // modelName is the name of the model for this portfolio
  private final String modelName;

  // provides the trades in account
  private final ArrayList<AccountPosition> trades = new ArrayList<>();

  // currencyPositions maps each currency to the currency holding for the account
  private final Map<String, CurrencyHolding> currencyPositions = new HashMap<>();

  // nlv is the account net liquidity value
  private double nlv;

  /**
   * Starts at ONE, so conversions leave amounts unchanged until setFxRate is called.
   */
  private Fraction fxRate;

  // pendingCurrencyPositions holds the merged currency transfers waiting to be sent
  private final List<FixDimensionTransferRequest> pendingCurrencyPositions;

  // pendingPositionTransfers holds the position transfers waiting to be sent
  private final List<FixDimensionTransferRequest> pendingPositionTransfers;

  // allocations holds the cash shares picked for the transfer of this account
  private final List<TransferAllocation> allocations = new ArrayList<>();

  /**
   * An nlv of Double.MAX_VALUE marks it as not yet computed.
   */
  public AccountPortfolio(String accountId, String modelName) {
    this.accountId = accountId;
    this.modelName = modelName;
    this.nlv = Double.MAX_VALUE;
    this.fxRate = Fraction.ONE;
    this.pendingCurrencyPositions = new ArrayList<>();
    this.pendingPositionTransfers = new ArrayList<>();
  }

  // adds each converted and weighted currency holding to the nlv and tests the total
  public boolean hasPositiveCash() {
    Quantity total = Quantity.of(getNlv(), JtsDecimal.Precision.QUANTITY_CRYPTO);
    HashMap rebalance = new HashMap<>();
    String[] sentinel = ModelInstance.getSentinel();
    Quantity result = total;

    for (CurrencyHolding holding : currencyPositions.values()) {
      double factor = Owner.getRate(rebalance, CurrencyHolding.getCurrency(holding));

      // The converted amount is rounded to whole units before the factor is applied.
      Quantity price = Quantity.round(this.fxRate.toQuantity().multiply(CurrencyHolding.getAmount(holding)), 0);
      result = total.add(price.multiply(factor));

      if (sentinel == null) {
        break;
      }

      total = result;
    }

    return Quantity.isPositive(result);
  }

  public void clearCurrencies() {
    currencyPositions.clear();
  }

  // reset clears the nlv, fx rate, trades and currencies of the account
  public void reset() {
    this.nlv = Double.MAX_VALUE;
    this.fxRate = Fraction.ONE;
    this.trades.clear();
    this.currencyPositions.clear();
  }

  // add records the share of a cash position picked for the transfer
  public void add(TransferAllocation allocation) {
    this.allocations.add(allocation);
  }

  // clearAllocations drops the cash shares picked so far
  public void clearAllocations() {
    this.allocations.clear();
  }

  /** The cash shares picked for the transfer, in the order they were added. */
  public List<TransferAllocation> getAllocations() {
    return new ArrayList<>(this.allocations);
  }

  // the value the account transfers: its net liquidation value
  public double getAmount() {
    return getNlv();
  }

  // the transfer is valid while the account keeps positive cash
  public boolean isValid() {
    return hasPositiveCash();
  }

  public void addTrade(AccountPosition trade) {
    this.trades.add(trade);
  }

  public void addCurrency(CurrencyHolding currency) {
    this.currencyPositions.put(CurrencyHolding.getCurrency(currency), currency);
  }

  /**
   * Computed once from trade market values × fxRate, skipping invalid values, then cached until
   * reset. For example, trades of 1,000 and 2,000 at fxRate 1.5 give 4,500. Trades added after the
   * first call are not included.
   */
  public double getNlv() {
    String[] sentinel = ModelInstance.getSentinel();

    double result = this.nlv;

    if (sentinel != null) {
      if (result == Double.MAX_VALUE) {
        this.nlv = 0.0;

        for (AccountPosition trade : this.trades) {
          result = trade.getMarketValue();

          if (StringUtils.isValid(result)) {
            this.nlv += (trade.getMarketValue() * this.fxRate.doubleValue());
          }
        }
      }

      result = this.nlv;
    }

    return result;
  }

  /**
   * requestAccount submits the account spec of this model portfolio,
   * posting any error to the action dispatcher
   */
  public void requestAccount() {
    ActionDispatcher actionDispatcher = ClientContext.instance().getActionDispatcher();

    Consumer<Exception> errorCb =
        new Consumer<Exception>() {
          @Override
          public void accept(Exception ex) {
            postError(actionDispatcher, ex);
          }
        };

    IdGenerator.request(new AccountSpec(this.accountId, this.modelName), errorCb);
  }

  /**
   * Currency codes of the holdings and trades; the set collapses codes that repeat.
   */
  private Set<String> collectIds() {
    Set pending = new HashSet(this.currencyPositions.keySet());
    pending.addAll(this.trades.stream().map(AccountPosition::getCurrency).collect(Collectors.toSet()));

    return pending;
  }

  /**
   * Only fills the pending lists; sendPending does the sending. Each stock trade also adds a cash
   * transfer of price × quantity × price magnifier, rounded to two decimals, between the same
   * accounts as its position transfer. That transfer is then merged with the holding transfers.
   */
  private void sendPositions(Map<Contract2, ContractRow> cmvs) {
    String[] sentinel = ModelInstance.getSentinel();
    List currency = new ArrayList();

    String[] sentinel1 = sentinel;

    List allPositions = new ArrayList();

    for (CurrencyHolding position : this.currencyPositions.values()) {
      FixDimensionTransferRequest request = buildCurrencyPosition(position);

      Owner.logger().info(" send currency position {}", request);

      if (sentinel1 == null) {
        allPositions = currency;
        break;
      }

      currency.add(request);
    }

    for (AccountPosition trade : this.trades) {
      FixDimensionTransferRequest position = buildPosition(trade, cmvs);
      Owner.logger().info(" send position transfer {}", position);

      allPositions.add(position);

      boolean isStk = trade.getContract().getSecType().isStock();

      if (sentinel1 == null) {
        return;
      }

      if (isStk) {
        double quantity = position.getAmount().doubleValue();
        double amount = StringUtils.round(position.getPrice() * quantity
            * trade.getContract().getPriceMagnifier(), 2);
        String toAccount = position.getToAccount();
        String fromAccount = position.getFromAccount();

        currency.add(new FixDimensionTransferRequest(this.accountId, fromAccount, toAccount,
            trade.getCurrency(), new Fraction(amount), 1));
      }
    }

    List<FixDimensionTransferRequest> merged = mergePositions(currency);

    this.pendingCurrencyPositions.addAll(merged);
    this.pendingPositionTransfers.addAll(allPositions);
  }

  // handleError sends the pending transfers when there was no error, otherwise logs it
  private void handleError(Throwable t) {
    String[] sentinel = ModelInstance.getSentinel();

    if (sentinel != null) {
      if (t == null) {
        sendPending();
        return;
      }

      Owner.logger().info(String.format(" Can't transfer to closed model %s for account %s",
          this.modelName, this.accountId), t);
    }

    if (sentinel != null) {
      return;
    }

    sendPending();
  }

  /**
   * Currency transfers are always sent before position transfers.
   */
  private void sendPending() {
    String[] sentinel = ModelInstance.getSentinel();

    String[] sentinel1 = sentinel;

    for (FixDimensionTransferRequest req : this.pendingCurrencyPositions) {
      Owner.getTransferSender().send(req);

      Owner.logger().info(" send currency position {}", req);

      if (sentinel1 == null) {
        break;
      }
    }

    for (FixDimensionTransferRequest pos : this.pendingPositionTransfers) {
      Owner.getTransferSender().send(pos);
      Owner.logger().info(" send position transfer {}", pos);

      if (sentinel1 == null) {
        break;
      }
    }
  }

  // transfers with the same description are netted against each other
  private List<FixDimensionTransferRequest> mergePositions(
      List<FixDimensionTransferRequest> requests) {
    String[] sentinel = ModelInstance.getSentinel();

    Map<String, FixDimensionTransferRequest> result = new HashMap<>();

    String[] sentinel1 = sentinel;

    for (FixDimensionTransferRequest request : requests) {
      String key = request.getDescription();

      FixDimensionTransferRequest existing = result.get(key);
      Quantity rightAmount = request.getAmount().toQuantity();

      merge: {
        if (sentinel1 != null && existing == null) {
          result.put(key, request);
          break merge;
        }

        Quantity leftAmount = existing.getAmount().toQuantity();

        if (sentinel1 != null) {
          if (existing.getFromAccount().equals(request.getFromAccount())) {
            existing.setAmount(Fraction.fromQuantity(leftAmount.add(rightAmount)));
            break merge;
          }

          if (!leftAmount.isGreaterThan(rightAmount) && !rightAmount.isGreaterThan(leftAmount)) {
            result.remove(key);
            break merge;
          }

          if (leftAmount.isGreaterThan(rightAmount)) {
            existing.setAmount(Fraction.fromQuantity(leftAmount.subtract(rightAmount)));
            break merge;
          }

          request.setAmount(Fraction.fromQuantity(rightAmount.subtract(leftAmount)));
        } else {
          request.setAmount(Fraction.fromQuantity(leftAmount.subtract(rightAmount)));
        }

        result.put(key, request);
      }

      if (sentinel1 == null) {
        break;
      }
    }

    return new ArrayList<>(result.values());
  }

  // returns a fix transfer request for a position
  private FixDimensionTransferRequest buildPosition(AccountPosition trade,
      Map<Contract2, ContractRow> cmvs) {
    String[] sentinel = ModelInstance.getSentinel();

    Contract2 contract = trade.getContract();

    String[] sentinel1 = sentinel;

    boolean isMultiPlier = ClientContext.isFractionsEnabled();

    if (sentinel1 != null) {
      if (!isMultiPlier) {
        isMultiPlier = false;
      } else {
        isMultiPlier = contract.supportsFractions();
      }
    }

    boolean contractMultiplies = isMultiPlier;

    Fraction convertedPosition = Fraction.product(trade.getPosition(), this.fxRate);

    Fraction effectivePosition;

    compute: {
      if (sentinel1 != null) {
        if (!contractMultiplies) {
          effectivePosition = Fraction.copyOf(convertedPosition);
          break compute;
        }

        contractMultiplies = contract.hasSizeRules();
      }

      if (contractMultiplies) {
        effectivePosition =
            Fraction.fromQuantity(contract.getSizeRounding().round(convertedPosition.toQuantity()));

        if (sentinel1 != null) {
          break compute;
        }
      }

      Fraction increment = AccountNames.getSizeIncrement(contract);

      effectivePosition = Fraction.convert(convertedPosition,
          increment.getNumerator(),
          increment.getDenominator());

      if (sentinel1 == null) {
        effectivePosition = Fraction.copyOf(convertedPosition);
      }
    }

    // The mark price comes from the row for this contract in cmvs.
    double markPrice = Owner.toMarkPrice(ContractRow.getValueOf(cmvs.get(contract)));

    FixCharUtil side =
        effectivePosition.isPositive() ? FixCharUtil.SIDE_LONG : FixCharUtil.SIDE_SHORT;

    return new FixDimensionTransferRequest(this.accountId, this.modelName, "Core",
        contract,
        effectivePosition.abs(),
        markPrice,
        side,
        1);
  }

  // returns a fix transfer request for a currency position, with the amount
  // converted by the fx rate and rounded to a whole unit
  private FixDimensionTransferRequest buildCurrencyPosition(CurrencyHolding position) {
    // Math.round rounds halves up. For example, 100 at fxRate 0.755 gives 75.5, which becomes 76.
    double amount = Math.round(CurrencyHolding.getAmount(position) * fxRate.doubleValue());

    return new FixDimensionTransferRequest(this.accountId, this.modelName, "Core",
        CurrencyHolding.getCurrency(position), new Fraction(amount), 1);
  }

  private void postError(ActionDispatcher actionDispatcher, Exception ex) {
    actionDispatcher.invoke(
        new Runnable() {
          @Override
          public void run() {
            handleException(ex);
          }
        });
  }

  private void handleException(Exception ex) {
    handleError(ex);
  }

  static void sendPositionsOf(AccountPortfolio accountPortfolio, Map map) {
    accountPortfolio.sendPositions(map);
  }

  static Fraction setFxRate(AccountPortfolio accountPortfolio, Fraction fx) {
    accountPortfolio.fxRate = fx;

    return fx;
  }

  /** The account's total value, its net liquidation value, as a fraction. */
  static Fraction getTotals(AccountPortfolio accountPortfolio) {
    return new Fraction(accountPortfolio.getNlv());
  }

  static Fraction getFxRate(AccountPortfolio accountPortfolio) {
    return accountPortfolio.fxRate;
  }

  static String getAccountId(AccountPortfolio accountPortfolio) {
    return accountPortfolio.accountId;
  }

  static String getModelName(AccountPortfolio accountPortfolio) {
    return accountPortfolio.modelName;
  }

  /**
   * Returns the live list, not a copy.
   */
  static List getPendingCurrencyPositions(AccountPortfolio portfolio) {
    return portfolio.pendingCurrencyPositions;
  }

  static List getPendingPositionTransfers(AccountPortfolio portfolio) {
    return portfolio.pendingPositionTransfers;
  }

  static Set getIds(AccountPortfolio accountPortfolio) {
    return accountPortfolio.collectIds();
  }
}
