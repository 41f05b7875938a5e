package com.ib.nia.model.organizer;

/**
 * A pricing node made from a specification (e.g. an option chain) that can be recalculated as a
 * whole.
 */
public abstract class PricingNodeBase extends PricingNode {

    protected PricingNodeBase(ModelOrganizer organizer) {
        super(organizer);
    }

    /** The specification the node was made from. */
    public abstract Object getSpec();

    /** Recalculates the node: every child of this kind recalculates in turn. */
    public void recalculate() {
        for (PricingNode child : getChildren()) {
            if (child instanceof PricingNodeBase) {
                ((PricingNodeBase) child).recalculate();
            }
        }
    }

    /** Writes the children one level further indented. */
    protected void writeChildrenXml(XmlValidation.XmlType type, XmlWriter writer) {
        writer.indent();
        writeChildren(type, writer);
        writer.outdent();
    }
}
