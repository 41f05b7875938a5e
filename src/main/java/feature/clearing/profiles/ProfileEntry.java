package feature.clearing.profiles;

/**
 * A clearing profile entry as an allocation presents it.
 */
public interface ProfileEntry extends FinancialValue {
}
