package feature.optionseries;

/**
 * Marks a contract that is an option of an option series: quote views keep it but do not
 * observe its records themselves, as the series does.
 */
public interface SeriesOptionContract {
}
