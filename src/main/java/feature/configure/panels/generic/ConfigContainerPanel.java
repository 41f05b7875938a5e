/*
 * A Swing settings panel that holds child config items and passes validate, commit, close, font
 * and view-preparation calls down to them, running its own step before the children's. Items join
 * the children list through configureChild, which addImpl calls for every ConfigContainerPanel
 * added directly to this panel, and through the constructor when the parent is itself such a
 * panel. With change tracking on, loadSettings and commit record each input component's current
 * value in a snapshot map keyed by the component, and validate and hasUnsavedChanges walk the
 * component tree to compare against it. The addComponent methods replace the whole content with
 * one component, laid out by a layout mode and a sizing mode.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigItem2;
import feature.configure.ConfigurationException;
import feature.configure.data_holders.layout.ColorSwatchPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jclient.ClientContext;

import jcolumn.ToggleSelectList;

import ji18n.Language;

import jtable.basic.TransparentPanelFactory;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public class ConfigContainerPanel extends AbstractConfigPanel implements Disposable, Configurable {
    /**
     * Layout modes for addComponentWithBorder, which matches their literal values: MODE_BORDER
     * titles the row, MODE_BORDER_ALT titles the component or its wrapper, MODE_BOX titles this
     * whole panel, and MODE_NONE or any other value adds no border.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_BORDER = 1;
    public static final int MODE_BORDER_ALT = 2;
    public static final int MODE_BOX = 3;

    /**
     * Sizing modes, which addComponentWithBorder matches as the literals 100 to 104.
     */
    public static final int SIZE_MAX_WIDTH = 100;
    public static final int SIZE_FIXED_WIDTH = 101;
    public static final int SIZE_PREF_WIDTH = 102;
    public static final int SIZE_FILL = 103;
    public static final int SIZE_NATURAL = 104;
    /**
     * Extra pixels added to the preferred width under SIZE_PREF_WIDTH and to the preferred height
     * under SIZE_MAX_WIDTH; addComponentWithBorder writes the literal 30 instead of this name.
     */
    private static final int PADDING = 30;

    /**
     * Items that validate, commit, closeAll, prepareView, setFontRecursive and the load methods
     * cascade to, in insertion order; the same item added twice is visited twice.
     */
    private final Collection<ConfigItem2> children = new ArrayList();
    private boolean trackChanges = false;
    /**
     * Component-to-value map from the last load or commit; it is filled and read only while
     * trackChanges is true.
     */
    private final HashMap snapshot = new HashMap<>();
    /**
     * Minimum size given to components under SIZE_FIXED_WIDTH; one instance is shared by all
     * panels.
     */
    private static Dimension ZERO_SIZE = new Dimension(0, 0);
    private volatile boolean destroyed;
    private ConfigTreeNode configNode;

    public Collection<ConfigItem2> getChildren() {
        return this.children;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    /** The client context whose settings the panels edit. */
    static ClientContext getInstance() {
        return getClientContext();
    }

    protected static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /**
     * A JComponent is returned as it is; any other container is put in the center of a new
     * BorderLayout panel, so it can be used where a JComponent is needed.
     */
    public static JComponent wrapInPanel(Container c) {
        if (!(c instanceof JComponent)) {
            var panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(c, "Center");
            return panel;
        } else {
            return (JComponent)c;
        }
    }

    /**
     * A component missing from the snapshot counts as unchanged only when its current value is
     * null; otherwise the comparison is made against null and yields false, so the component
     * counts as changed. Arrays are compared element by element, because an array's own equals
     * compares identity.
     */
    private static boolean matchesSnapshot(HashMap snapshot, Object actual, Component component) {
        Object snap = snapshot.get(component);
        if (snap == null) {
            if (actual == null) {
                return true;
            }
            return actual.getClass().isArray() ? Arrays.equals((Object[])actual, (Object[])snap) : actual.equals(snap);
        }
        return snap.getClass().isArray() ? Arrays.equals((Object[])snap, (Object[])actual) : snap.equals(actual);
    }

    /**
     * Turns a list into one string per element so that lists compare by content; in a
     * ToggleSelectList each element is also cast to TransparentPanelFactory and its shown flag is
     * appended, e.g. "Bid true ", so toggling an entry counts as a change.
     */
    private static Object[] listValues(JList list) {
        String[] values = new String[list.getModel().getSize()];

        for(int i = 0; i < values.length; ++i) {
            values[i] = list.getModel().getElementAt(i).toString();
            if (list instanceof ToggleSelectList) {
                TransparentPanelFactory model = (TransparentPanelFactory)list.getModel().getElementAt(i);
                values[i] = values[i] + " " + (model.shown() ? "true" : "false") + " ";
            }
        }
        return values;
    }

    /**
     * Both colors go into one string so the color panel compares by value.
     */
    private static String describeColor(ColorSwatchPanel colorPanel) {
        return "Color: [" + colorPanel.getPrimaryColor() + ":" + colorPanel.getSecondaryColor() + "]";
    }

    /**
     * Walks the tree depth-first and returns at the first input whose value differs from the
     * snapshot. The instanceof order must match captureValues: a matched input is not searched
     * inside, even when it is a container itself, such as a combo box, and labels are skipped.
     */
    private static boolean differsFromSnapshot(Container container, HashMap snapshot) {
        for (Component c : container.getComponents()) {
            if (c instanceof ColorSwatchPanel) {
                if (!matchesSnapshot(snapshot, describeColor((ColorSwatchPanel)c), c)) {
                    return true;
                }
            } else if (c instanceof JComboBox) {
                if (!matchesSnapshot(snapshot, ((JComboBox)c).getSelectedItem(), c)) {
                    return true;
                }
            } else if (c instanceof JTextField) {
                if (!matchesSnapshot(snapshot, ((JTextField)c).getText(), c)) {
                    return true;
                }
            } else if (c instanceof JList) {
                if (!matchesSnapshot(snapshot, listValues((JList)c), c)) {
                    return true;
                }
            } else if (c instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox)c;
                if (!matchesSnapshot(snapshot, new Boolean(checkBox.isSelected()), c)) {
                    return true;
                }
            } else if (c instanceof JRadioButton) {
                JRadioButton radioButton = (JRadioButton)c;
                if (!matchesSnapshot(snapshot, new Boolean(radioButton.isSelected()), c)) {
                    return true;
                }
            } else if (c instanceof Container && !(c instanceof JLabel) && differsFromSnapshot((Container)c, snapshot)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Records every input in the tree with the same type order as differsFromSnapshot, so a
     * comparison made right after a capture finds no change.
     */
    private static void captureValues(Container container, HashMap out) {
        for (Component c : container.getComponents()) {
            if (c instanceof ColorSwatchPanel) {
                ColorSwatchPanel colorPanel = (ColorSwatchPanel)c;
                out.put(colorPanel, describeColor(colorPanel));
            } else if (c instanceof JComboBox) {
                JComboBox box = (JComboBox)c;
                out.put(box, box.getSelectedItem());
            } else if (c instanceof JTextField) {
                JTextField field = (JTextField)c;
                out.put(field, field.getText());
            } else if (c instanceof JList) {
                JList list = (JList)c;
                out.put(list, listValues(list));
            } else if (c instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox)c;
                out.put(checkBox, new Boolean(checkBox.isSelected()));
            } else if (c instanceof JRadioButton) {
                JRadioButton radioButton = (JRadioButton)c;
                out.put(radioButton, new Boolean(radioButton.isSelected()));
            } else if (c instanceof Container && !(c instanceof JLabel)) {
                captureValues((Container)c, out);
            }
        }

    }

    public ConfigContainerPanel(boolean trackChanges) {
        this(null, trackChanges);
    }

    public ConfigContainerPanel() {
        this((Component)null);
    }

    public ConfigContainerPanel(Component parent) {
        this(parent, false);
    }

    /**
     * A parent that is itself a ConfigContainerPanel goes into this panel's children list, so this
     * panel's validate, commit and closeAll calls also reach that parent.
     */
    public ConfigContainerPanel(Component parent, boolean trackChanges) {
        super(parent);
        this.trackChanges = false;
        this.trackChanges = trackChanges;
        if (parent instanceof ConfigContainerPanel) {
            this.children.add((ConfigContainerPanel)parent);
        }
    }

    /**
     * Hook for the panel's own checks; validate calls it only when tracking is off or an input
     * differs from the snapshot, and an exception thrown here stops validate before any child is
     * checked.
     */
    protected void onValidate(boolean external) throws ConfigurationException {
    }

    /**
     * Hook that runs first in commit, before saveSettings and the children.
     */
    protected void onCommit() {
    }

    /** Checks and stores the input of this panel and its children. */
    @Override
    protected void doApplyChanges(boolean next) throws ConfigurationException {
        // Validation runs over the whole tree before anything is stored, so a
        // ConfigurationException leaves every panel uncommitted.
        validate(false);
        commit(false);
    }

    /** Drops the input of the child parts. */
    @Override
    protected void doCancelChanges() {
        for (ConfigItem2 child : this.children) {
            child.cancelChanges(false);
        }
    }

    /** Shows the settings of the tree node this panel is the page of. */
    public void setConfigNode(ConfigTreeNode node) {
        this.configNode = node;
        setConfiguration(node);
    }

    public ConfigTreeNode getConfigNode() {
        return this.configNode;
    }

    /** The settings page this panel is on: its own tree node, else the nearest enclosing panel's. */
    public ConfigTreeNode getConfigPage() {
        // Walks the AWT parent chain starting with this panel itself; returns null when no panel
        // up the chain has a node, e.g. a panel not yet added anywhere.
        for (Container c = this; c != null; c = c.getParent()) {
            if (c instanceof ConfigContainerPanel && ((ConfigContainerPanel) c).configNode != null) {
                return ((ConfigContainerPanel) c).configNode;
            }
        }
        return null;
    }

    /** The application (client context) whose settings this panel edits. */
    public ClientContext getApplication() {
        return getClientContext();
    }

    /** The client context whose settings this panel edits. */
    public ClientContext getConfigContext() {
        return getClientContext();
    }

    /** The title of the page this panel is on; the panel's name while it is on none. */
    public String getTitle() {
        return this.configNode != null ? this.configNode.getTitle() : getName();
    }

    @Override
    protected void onLeave() {
    }

    @Override
    public void destroy() {
        // Only sets the flag that isDestroyed reads; children are not destroyed and no component
        // is removed.
        this.destroyed = true;
    }

    public void addComponent(JComponent component) {
        // Passes mode 0 (no border) and 103 (SIZE_FILL).
        addComponentWithBorder(component, 0, 103, (String)null);
    }

    public void addComponentWithSizing(JComponent component, int layoutMode, int sizingMode) {
        addComponentWithBorder(component, layoutMode, sizingMode, "");
    }

    public void addComponentWithMode(JComponent component, int sizingMode) {
        addComponentWithBorder(component, 0, sizingMode, "");
    }

    /**
     * Builds one horizontal row holding the component and stacks it in this panel vertically. For
     * a 200x25 preferred size, SIZE_PREF_WIDTH caps the component at 230 by Integer.MAX_VALUE,
     * SIZE_MAX_WIDTH at Integer.MAX_VALUE by 55, and SIZE_FIXED_WIDTH at Integer.MAX_VALUE both
     * ways with a zero minimum.
     */
    public void addComponentWithBorder(JComponent component, int layoutMode, int sizingMode, String label) {
        // Everything shown before is removed, but items registered earlier stay in the children
        // list.
        this.removeAll();
        // SIZE_NATURAL starts from the current size, which is 0x0 for a component that has not
        // been laid out yet; every other mode starts from the preferred size.
        Dimension preferredSize = sizingMode == 104 ? component.getSize() : component.getPreferredSize();
        if (sizingMode == 100 || sizingMode == 101) {
            preferredSize.width = Integer.MAX_VALUE;
        }

        if (sizingMode == 102) {
            preferredSize.width += 30;
        }

        if (sizingMode == 102 || sizingMode == 101) {
            preferredSize.height = Integer.MAX_VALUE;
        }

        if (sizingMode == 100) {
            preferredSize.height += 30;
        }

        // SIZE_FILL and SIZE_NATURAL leave the component's own maximum unchanged; SIZE_FILL caps
        // the wrapper instead.
        if (sizingMode != 103 && sizingMode != 104) {
            component.setMaximumSize(preferredSize);
        }

        if (sizingMode == 101) {
            component.setMinimumSize(ZERO_SIZE);
        }

        JComponent content = component;
        // Under SIZE_FILL the BorderLayout wrapper stretches the component over whatever space the
        // wrapper gets, up to the preferred size.
        if (sizingMode == 103) {
            JPanel wrapper = new JPanel();
            wrapper.setLayout(new BorderLayout());
            wrapper.add(component, "Center");
            wrapper.setMaximumSize(preferredSize);
            content = wrapper;
            if (layoutMode == 2) {
                wrapper.setBorder(ComponentUtils.createTitledBorder(label));
            }
        } else if (layoutMode == 2) {
            component.setBorder(ComponentUtils.createTitledBorder(label));
        }

        JPanel row = new JPanel();
        // BoxLayout axis 0 is X_AXIS; the panel below uses 1, Y_AXIS.
        row.setLayout(new BoxLayout(row, 0));
        row.add(content);
        // Trailing glue keeps the content at the left; SIZE_MAX_WIDTH and SIZE_FIXED_WIDTH leave
        // it out so the content can take the full row width.
        if (sizingMode != 100 && sizingMode != 101) {
            row.add(Box.createHorizontalGlue());
        }

        this.setLayout(new BoxLayout(this, 1));
        this.add(row);
        // MODE_BORDER_ALT already got its border above; MODE_BOX titles this whole panel.
        switch(layoutMode) {
        case 1:
            row.setBorder(ComponentUtils.createTitledBorder(label));
            break;
        case 2:
        default:
            break;
        case 3:
            this.setBorder(ComponentUtils.createTitledBorder(label));
        }

    }

    @Override
    public void configureChild(ConfigItem2 item) {
        super.configureChild(item);
        // guard against calls before the field is initialized
        if (this.children == null) {
            return;
        }
        // Reached from addImpl and from ConfigRowPanel's add methods.
        this.children.add(item);
    }

    public void addChildPanel(ConfigContainerPanel child) {
        this.add(child);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // Every Container add overload ends here, so a ConfigContainerPanel added directly becomes
        // a child; one added inside a nested plain panel does not.
        if (comp instanceof ConfigContainerPanel) {
            this.configureChild((ConfigContainerPanel)comp);
        }

        super.addImpl(comp, constraints, index);
    }

    @Override
    public final void validate(boolean external) throws ConfigurationException {
        // Own checks are skipped when tracking is on and no input differs from the last load or
        // commit; the children are validated every time.
        if (!this.trackChanges || differsFromSnapshot(this, this.snapshot)) {
            this.onValidate(external);
        }

        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 iChild = (ConfigItem2)iterator.next();
            iChild.validate(external);
        }

    }

    @Override
    public final void commit(boolean external) throws ConfigurationException {
        // Order is own hook, own storage, new snapshot, then children, so a parent's settings are
        // stored before its children's. An exception from saveSettings stops the commit before the
        // snapshot is taken again and before any child commits.
        this.onCommit();
        this.saveSettings(external);
        if (this.trackChanges) {
            this.snapshot.clear();
            captureValues(this, this.snapshot);
        }

        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 iChild = (ConfigItem2)iterator.next();
            iChild.commit(external);
        }

    }

    @Override
    public void prepareView() {
        // Each AbstractConfigPanel child gets the global font and then prepares its own view;
        // other items are skipped, and this panel's own components keep their font.
        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 iChild = (ConfigItem2)iterator.next();
            if (iChild instanceof AbstractConfigPanel) {
                ((AbstractConfigPanel) iChild).setFontRecursive(FontType.GLOBAL.font());
                ((AbstractConfigPanel) iChild).prepareView();
            }
        }

    }

    @Override
    public void releaseView() {
    }

    /** Completes a panel whose components were built anew: the panel's font is applied and it is laid out again. */
    protected void finishInit() {
        applyFont();
        revalidate();
        repaint();
    }

    @Override
    public boolean hasChanges() {
        // Always true here, so an enclosing panel's onReset resets this panel instead of hiding
        // it.
        return true;
    }

    @Override
    public final void closeAll() {
        // Own hook first, then every child closes in insertion order.
        this.onLeave();
        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 iChild = (ConfigItem2)iterator.next();
            iChild.closeAll();
        }

    }

    @Override
    public void refreshContents() {
        // Reloads this panel and every nested container child.
        loadSettings();
    }

    /**
     * Fills the panel from the stored settings. Panels with settings of their own override this
     * and call super: it loads the child panels and, with change tracking on, takes the loaded
     * values as the unchanged state.
     */
    protected void loadSettings() {
        // Nested containers load first and the snapshot is taken last, so it holds what the whole
        // tree shows after loading and hasUnsavedChanges reports false right after.
        for (ConfigItem2 child : this.children) {
            if (child instanceof ConfigContainerPanel) {
                ((ConfigContainerPanel) child).loadSettings();
            }
        }
        loadValues();
        if (this.trackChanges) {
            this.snapshot.clear();
            captureValues(this, this.snapshot);
        }
    }

    /**
     * Stores the panel's input; runs on commit, after onCommit. apply is the commit's external
     * flag. Panels with settings of their own override this; here the panel is only marked clean.
     */
    protected void saveSettings(boolean apply) throws ConfigurationException {
        applySettings(apply);
        // The panel is marked clean only after storing succeeded.
        setDirty(false);
    }

    /** Writes the panel's input to its settings; panels with settings of their own override this. */
    protected void applySettings(boolean apply) throws ConfigurationException {
        try {
            storeValues(apply);
        } catch (feature.configure.ConfigException e) {
            // Rethrown with this panel and the panel named by the exception, which stops the
            // commit before the panel is marked clean.
            throw new ConfigurationException(this, e.getPanel(), e.getMessage());
        }
    }

    /** Shows the stored values in the rows; panels with inputs of their own override this and call super. */
    protected void loadValues() {
        for (ConfigItem2 child : this.children) {
            // Containers are skipped because loadSettings has already loaded them; refreshContents
            // on a container would run its loadSettings again.
            if (!(child instanceof ConfigContainerPanel)) {
                child.refreshContents();
            }
        }
    }

    /** Stores the panel's own inputs; its rows store theirs when they commit after it. */
    protected void storeValues(boolean apply) throws feature.configure.ConfigException {
    }

    @Override
    public void onReset() {
        // Walks the direct components and ignores Box fillers. A child config panel that reports
        // changes is reset and one that reports none is hidden; when no component stays visible,
        // this panel hides itself, e.g. when its only child is a ConfigRowPanel with no rows.
        Component[] children = this.getComponents();
        int visibleChildren = 0;
        Component[] array = children;
        int length = children.length;

        for(int index = 0; index < length; ++index) {
            Component component = array[index];
            if (!(component instanceof Box.Filler)) {
                if (component instanceof AbstractConfigPanel) {
                    AbstractConfigPanel child = (AbstractConfigPanel)component;
                    if (child.hasChanges()) {
                        child.onReset();
                    } else {
                        child.setVisible(false);
                    }
                }

                if (component.isVisible()) {
                    ++visibleChildren;
                }
            }
        }

        if (visibleChildren == 0) {
            this.setVisible(false);
        }

    }

    @Override
    public boolean hasUnsavedChanges() {
        // Without tracking there is nothing to compare against, so the panel always counts as
        // changed.
        if (this.trackChanges) {
            return differsFromSnapshot(this, this.snapshot);
        } else {
            return true;
        }
    }

    @Override
    public void setFontRecursive(Font font) {
        // Children get the font first, then super applies it to this panel.
        Iterator iterator = this.children.iterator();

        while(iterator.hasNext()) {
            ConfigItem2 iChild = (ConfigItem2)iterator.next();
            if (iChild instanceof AbstractConfigPanel) {
                ((AbstractConfigPanel) iChild).setFontRecursive(font);
            }
        }

        super.setFontRecursive(font);
    }

    protected JLabel createLabel(String labelText) {
        // Marks the label as required by putting an asterisk before the translated text, e.g. "*
        // Name".
        return new RequiredLabel(this, "* " + Language.get(labelText));
    }
}
