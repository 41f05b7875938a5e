package trader.extendedentry;

/**
 * The context an extended order panel is shown in, as its owner hands it over.
 */
public interface SummaryModel {
}
