/*
 * Holds the reply to a model lookup: response code, error text, the model entry, its targets and
 * its holdings, each bound to a JSON field. describe renders these in that order, with one holding
 * per line taken from each holding's formatRow. toString returns the same text.
 */
package feature.folio.sleeveapi;

import java.util.List;
import java.util.stream.Collectors;

import feature.json.JsonField;

public class ModelEntryResponse
  implements SleeveResponse
{

  @JsonField(name="responseCode")
  private int responseCode;

  @JsonField(name="errorText")
  private String errorText;

  @JsonField(name="modelEntry", type=ModelEntry.class)
  private ModelEntry modelEntry;

  @JsonField(name="targetList", elementType=ModelTarget.class)
  private List<ModelTarget> targets;

  @JsonField(name="holdingList", elementType=SleeveHolding.class)
  private List<SleeveHolding> holdings;

  @Override
  public final int getResponseCode()
  {
    return this.responseCode;
  }

  @Override
  public final String getErrorText() {
    return this.errorText;
  }

  public final ModelEntry getModelEntry() {
    return this.modelEntry;
  }

  public final List<ModelTarget> getTargets() {
    return this.targets;
  }

  public final List<SleeveHolding> getHoldings()
  {
    return this.holdings;
  }

  public ModelEntryResponse()
  {
  }

  public ModelEntryResponse(int responseCode, String errorText, ModelEntry modelEntry, List<ModelTarget> targets, List<SleeveHolding> holdings)
  {
    this.responseCode = responseCode;
    this.errorText = errorText;
    this.modelEntry = modelEntry;
    this.targets = targets;
    this.holdings = holdings;
  }

  @Override
  public final String describe()
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    StringBuilder sb = new StringBuilder();
    sb.append("ModelEntryResponse:");
    sb.append("\n");
    sb.append("responseCode:" + this.responseCode);
    sb.append("\n");
    sb.append("errorText:" + this.errorText);
    sb.append("\n");
    // When the runtime arguments are unset, a missing model entry prints as the text NULL
    // modelEntry instead of being dereferenced.
    sb.append((strArray == null) && (this.modelEntry == null) ? "NULL modelEntry" : this.modelEntry.describe());
    sb.append("\n");
    // listToCheck starts as the targets list. When the runtime arguments are unset it is switched
    // to the holdings list, so the holdings block below is guarded by a null check on the holdings
    // themselves.
    List<?> listToCheck = this.targets;
    if (strArray == null)
    {
      if (this.targets != null)
      {
        // Targets print as their labels joined by semicolons. A null targets list is skipped.
        sb.append("TargetList: " + this.targets.stream().map(ModelEntryResponse::formatTarget).collect(Collectors.joining(";")));

        sb.append("\n");
      }
      listToCheck = this.holdings;
    }
    if (listToCheck != null)
    {
      sb.append("HoldingList (conid|amtMult|avgCost|markPrice|weight|mktValue|position|currency|symbol): \n" + this.holdings.stream().map(ModelEntryResponse::formatHolding).collect(Collectors.joining("\n")));
      sb.append("\n"); } return sb.toString();
  }

  public String toString()
  {
    return describe();
  }

  /**
   * Each holding supplies its own row text through formatRow.
   */
  private static String formatHolding(SleeveHolding h) {
    return h.formatRow();
  }

  private static String formatTarget(ModelTarget t) {
    return t.getLabel();
  }
}
