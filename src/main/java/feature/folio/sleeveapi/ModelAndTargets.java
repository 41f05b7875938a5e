/*
 * Pairs an account id with a model entry and its list of targets. It offers a text description, a
 * test that matches on account and model name, and the sum of the targets' allocations.
 */
package feature.folio.sleeveapi;

import java.util.List;
import java.util.stream.Collectors;

import jutils.StringUtils;

public class ModelAndTargets
{
  private final String accountId;
  private final ModelEntry model;

  public final String getAccountId()
  {
    return this.accountId;
  }

  public final ModelEntry getModel() {
    return this.model;
  }

  final List<ModelTarget> getTargets() {
    return this.targets;
  }

  private final List<ModelTarget> targets;

  public ModelAndTargets(String accountId, ModelEntry model, List<ModelTarget> targets)
  {
    this.accountId = accountId;
    this.model = model;
    this.targets = targets;
  }

  /**
   * Prints the targets as their labels joined by semicolons on one line. Both the model and the
   * target list must be non-null.
   */
  public String describe()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("ModelAndTargets:");
    sb.append("\n");
    sb.append("UAccount: " + this.accountId);
    sb.append("\n");
    sb.append(this.model.describe());
    sb.append("\n");
    sb.append("TargetList: " +
      this.targets.stream().map(ModelAndTargets::targetLabel).collect(Collectors.joining(";")));

    sb.append("\n");
    return sb.toString();
  }

  /**
   * When the runtime arguments are unset, an account mismatch returns false at once. Otherwise the
   * result is whether StringUtils.areEqual finds the model names equal.
   */
  public final boolean matches(String uAccount, String name)
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();
    boolean accountMatch = StringUtils.areEqual(this.accountId, uAccount);
    if (strArray == null)
    {
      if (!accountMatch) { return false;
      }
      accountMatch = StringUtils.areEqual(this.model.getModelName(), name);
    }


    return accountMatch;
  }

  /**
   * Adds every target's allocation, so targets of 0.6 and 0.4 sum to 1.0. With no targets the
   * result is 0.0.
   */
  public double getTotalAllocation() { return this.targets.stream().mapToDouble(ModelAndTargets::targetAllocation).sum(); }


  private static double targetAllocation(ModelTarget t)
  {
    return t.getAllocation();
  }

  private static String targetLabel(ModelTarget t) {
    return t.getLabel();
  }
}
