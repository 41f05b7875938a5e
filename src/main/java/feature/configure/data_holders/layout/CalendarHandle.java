package feature.configure.data_holders.layout;

import feature.roe.ClickTraderTableModel;

import jcolumn.Layout;

/**
 * Makes the settings views of one kind of layout: its editing panel, the panel that lists the
 * layouts of that kind, a preview table model and an options panel.
 */
public interface CalendarHandle {

    /** The panel that edits the layout; editable false shows it read only. */
    ClearTargetPctButton createPanel(Layout layout, boolean editable, boolean upgrade);

    /** The panel listing the layouts the host edits. */
    LayoutPanelHandle createPanelHandle(CtciLoginThread host);

    /** A table model previewing the layout's columns. */
    ClickTraderTableModel createTableModel(Layout layout);

    /** The panel of the layout's extra options. */
    LayoutOptionsPanel createOptionsPanel(Layout layout);
}
