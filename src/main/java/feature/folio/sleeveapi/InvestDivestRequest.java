/*
 * Holds the inputs of one invest, divest or rebalance request for an account and model, together
 * with the response it pairs with. The inputs are the amount, the full-divest flag, balances,
 * investment type and currency, the pre- and post-transfer amounts, and two lists of position
 * transfers. The constructor sets all state once, and the getters read it. describe builds a
 * multi-line text of the request followed by the response's own describe text, and toString
 * returns that text.
 */
package feature.folio.sleeveapi;

import portfolio.model.PositionTransfer;
import feature.pb.data.AccountBalances;
import feature.pb.data.InvestmentType;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

public class InvestDivestRequest
{
  private final InvestDivestResponse response;
  private final AccountBalances accountInfo;
  private final String accountId;
  private final String modelName;
  private final double amount;
  /**
   * Builds a new AccountSpec from the account id and model name on each call rather than keeping
   * one.
   */
  public final AccountSpec getAccountSpec()
  {
    return new AccountSpec(this.accountId, this.modelName);
  }

  public final String getModelName() {
    return this.modelName;
  }

  public final double getAmount() {
    return this.amount;
  }

  public final AccountBalances getAccountInfo() {
    return this.accountInfo;
  }

  public final InvestDivestResponse getResponse() {
    return this.response;
  }

  public final InvestmentType getInvestType() {
    return this.investType;
  }

  public final String getCurrency() {
    return this.currency;
  }

  public final double getPreTransferAmount() {
    return this.preTransferAmount;
  }

  public final double getPostTransferAmount() {
    return this.postTransferAmount;
  }

  public final List<PositionTransfer> getCorpActTransfers() {
    return this.corpActTransfers;
  }

  private final boolean fullDivest;
  private final InvestmentType investType;

  /**
   * Stores the arguments as given. The two transfer lists and the response must be non-null,
   * because describe and getAllTransfers dereference them.
   */
  public InvestDivestRequest(String accountId, String modelName, double amount, boolean fullDivest, AccountBalances accountInfo, InvestDivestResponse response, InvestmentType investType, String currency, double preTransferAmount, double postTransferAmount, List<PositionTransfer> positionTransfers, List<PositionTransfer> corpActTransfers)
  {
    this.accountId = accountId;
    this.modelName = modelName;
    this.amount = amount;
    this.fullDivest = fullDivest;
    this.accountInfo = accountInfo;
    this.response = response;
    this.investType = investType;
    this.currency = currency;
    this.preTransferAmount = preTransferAmount;
    this.postTransferAmount = postTransferAmount;
    this.positionTransfers = positionTransfers;
    this.corpActTransfers = corpActTransfers;
  }

  private final String currency;
  private final double preTransferAmount;
  private final double postTransferAmount;
  private final List<PositionTransfer> positionTransfers;
  private final List<PositionTransfer> corpActTransfers;

  public final String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("InvestDivestRebalanceRequestResponse:");
    sb.append("\n");
    sb.append("uAccount:" + this.accountId);
    sb.append("\n");
    sb.append("modelName:" + this.modelName);
    sb.append("\n");
    // Formats the amount to two decimals, so 1234.5 prints as "amount: 1234.50". The other numbers
    // use the default double text.
    sb.append(String.format("amount: %.2f", new Object[] { Double.valueOf(this.amount) }));
    sb.append("\n");
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    sb.append("fullDivest:" + this.fullDivest);
    sb.append("\n");
    sb.append("investType:" + this.investType);
    sb.append("\n");
    sb.append("currency:" + this.currency);
    sb.append("\n");
    sb.append("preTransferAmount:" + this.preTransferAmount);
    sb.append("\n");
    sb.append("postTransferAmount:" + this.postTransferAmount);
    sb.append("\n");
    // Only the sizes of the transfer lists are printed, not their entries.
    sb.append("numPositionTransfers:" + this.positionTransfers.size());
    sb.append("\n");
    sb.append("numCorpActPositionTransfers:" + this.corpActTransfers.size());
    sb.append("\n");
    // The response's describe text is appended last, so one call shows both the request and the
    // reply.
    sb.append(this.response.describe());
    sb.append("\n");
    String describeOut = sb.toString();
    if (strArray != null) StringUtils.setTracing(StringUtils.isTracing());
    return describeOut;
  }

  public String toString()
  {
    return describe();
  }

  /**
   * Returns a fresh list with the ordinary transfers first and the corporate-action transfers
   * after them. For example, 2 ordinary transfers and 1 corporate-action transfer give 3 entries
   * in that order. Adding to or removing from the returned list leaves the request's own lists
   * unchanged.
   */
  public List<PositionTransfer> getAllTransfers()
  {
    List<PositionTransfer> positionTransfers = new ArrayList();
    positionTransfers.addAll(this.positionTransfers);
    positionTransfers.addAll(this.corpActTransfers);
    return positionTransfers;
  }
}
