package rallero;

/**
 * A recipient registered under a local tag of a dispatcher, to which the data of that tag is
 * handed.
 */
public interface ContractRecordBase {
}
