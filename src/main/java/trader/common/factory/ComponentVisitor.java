package trader.common.factory;

/**
 * Is handed each component of a registry in turn.
 */
public interface ComponentVisitor {

    void visit(Component2 component);
}
