package feature.configure.plugins.custom;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import talrenex.ExecTableColumnMgr;

/**
 * A node of a blotter window's layouts that stands for one of its components by name, holding the
 * column settings the component's table uses.
 */
public class ComponentField extends ConfigTreeNode {

    private final String componentName;
    private final ExecTableColumnMgr columns;

    public ComponentField(ConfigTreeNode parent, String componentName, ExecTableColumnMgr columns) {
        super(parent, componentName, ApplicationMode.FINANCIAL_DATA);
        this.componentName = componentName;
        this.columns = columns;
    }

    /** The column settings of the component's table; null when the window keeps none. */
    public ExecTableColumnMgr getColumns() {
        return columns;
    }

    @Override
    public String tagName() {
        return componentName;
    }
}
