package jalrotor.def;

/** A table value that stands for an account definition, such as a group that opens into its accounts. */
public interface DefinitionEntry {

    /** The account, group or profile the value stands for. */
    AccountSpec getDefinition();
}
