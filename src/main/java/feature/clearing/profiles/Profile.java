package feature.clearing.profiles;

/**
 * A clearing profile entry as an order page presents it.
 */
public interface Profile extends FinancialValue {
}
