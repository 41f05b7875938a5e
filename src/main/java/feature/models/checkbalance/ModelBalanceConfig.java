package feature.models.checkbalance;

/** The settings of the unbalanced-model check view; the check keeps none of its own yet. */
public class ModelBalanceConfig {
}
