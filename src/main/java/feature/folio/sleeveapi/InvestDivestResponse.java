/*
 * Carries the reply to an invest/divest rebalance: a set id, response code, error text, NLV used,
 * warnings and orders. JsonField binds each of these to a JSON field name. Instances come either
 * from the no-arg constructor, which leaves the fields for JSON binding to fill, or from the full
 * constructor and its ofError shortcut. describe renders every field, with one warning or order
 * per line, using each element's own describe.
 */
package feature.folio.sleeveapi;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import feature.json.JsonField;

public class InvestDivestResponse
  implements SleeveResponse
{

  @JsonField(name="investDivestRebalanceSetID")
  private int rebalanceSetId;

  @JsonField(name="responseCode")
  private int responseCode;

  @JsonField(name="errorText")
  private String errorText;

  @JsonField(name="nlvUsed")
  private double nlvUsed;

  /**
   * Warnings are typed MouseHandler, and that type's describe supplies the text for each warning
   * line.
   */
  @JsonField(name="warningsList", elementType=MouseHandler.class)
  private List<MouseHandler> warnings;

  @JsonField(name="ordersList", elementType=InvestDivestOrder.class)
  private List<InvestDivestOrder> orders;

  public final int getRebalanceSetId()
  {
    return this.rebalanceSetId;
  }

  @Override
  public final int getResponseCode()
  {
    return this.responseCode;
  }

  @Override
  public final String getErrorText()
  {
    return this.errorText;
  }

  public final List<MouseHandler> getWarnings()
  {
    return this.warnings;
  }

  public final List<InvestDivestOrder> getOrders()
  {
    return this.orders;
  }

  public InvestDivestResponse()
  {
  }

  public InvestDivestResponse(int rebalanceSetId, int responseCode, String errorText, double nlvUsed, List<MouseHandler> warnings, List<InvestDivestOrder> orders)
  {
    this.rebalanceSetId = rebalanceSetId;
    this.responseCode = responseCode;
    this.errorText = errorText;
    this.nlvUsed = nlvUsed;
    this.warnings = warnings;
    this.orders = orders;
  }

  /**
   * Streams the warning and order lists directly, so both must be non-null. A response built by
   * ofError has empty lists and prints only the two headers.
   */
  @Override
  public final String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("InvestDivestRebalanceResponse:");
    sb.append("\n");
    sb.append("investDivestRebalanceSetID:" + this.rebalanceSetId);
    sb.append("\n");
    sb.append("responseCode:" + this.responseCode);
    sb.append("\n");
    sb.append("errorText:" + this.errorText);
    sb.append("\n");
    sb.append("nlvUsed:" + this.nlvUsed);
    sb.append("\n");
    sb.append("WarningsList (conid|WarningText): \n" + this.warnings.stream()
      .map(InvestDivestResponse::formatWarning)
      .collect(Collectors.joining("\n")));

    sb.append("\n");
    sb.append("OrdersList (conid | quantity | quantityProjection | cashQuantity | amtMult | monetaryPrice | orderType | timeInForce | limitPrice | lmtPriceMagnifier | fullDivest | transferToIndependentOnly): \n" + this.orders.stream()
      .map(InvestDivestResponse::formatOrder)
      .collect(Collectors.joining("\n")));

    sb.append("\n");
    String describeOut = sb.toString();
    return describeOut;
  }

  public String toString() { return describe(); }

  /**
   * Builds a failure reply with set id -1, NLV 0.0 and empty lists. For example, ofError(5, text)
   * describes with responseCode:5 and no order rows.
   */
  public static final InvestDivestResponse ofError(int responseCode, String errorText)
  {
    return new InvestDivestResponse(-1, responseCode, errorText, 0.0D, Collections.emptyList(), Collections.emptyList());
  }

  private static String formatOrder(InvestDivestOrder order)
  {
    return order.describe();
  }

  private static String formatWarning(MouseHandler w)
  {
    return w.describe();
  }
}
