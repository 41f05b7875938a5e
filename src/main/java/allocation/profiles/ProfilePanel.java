/*
 * A list editor: a scrolled JList in the centre, with a vertical column of add, edit, delete,
 * move-up, move-down and copy buttons on the east side. Subclasses supply the two list models, the
 * ListEditorPanel presenter and the way model data is attached; loadProfile ties these together
 * for one account. Button and list events go to small listener classes that reach back into the
 * panel through its static accessors. Registered ProfileListeners hear of deleted and renamed
 * entries, and dispose ends the data binding and drops those listeners.
 */
package allocation.profiles;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

import advisor.Account2;
import advisor.DataListModel;
import advisor.ListEditorPanel;
import advisor.ProfileListener;

import veldaren.CellUI;
import veldaren.OrderListener;

import jutils.StringUtils;

import trader.cm.ModelData;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

public abstract class ProfilePanel extends JPanel {
    /**
     * Built per account in loadProfile; null until then, so any handler that uses it needs a
     * loaded profile.
     */
    private ListEditorPanel presenter;
    private final JButton addButton = new CellUI(Tags.ADD.getText());
    private final JButton editButton = new CellUI(Tags.EDIT.getText());
    private final JButton deleteButton = new CellUI(Tags.DELETE.getText());
    private final JButton moveUpButton = new CellUI(Tags.MOVE_UP.getText());
    private final JButton downButton = new CellUI(Tags.MOVE_DOWN.getText());
    private final JButton copyButton = new CellUI(Tags.COPY.getText());
    private final JList list = new JList();
    private final JScrollPane scrollPane;
    /**
     * Starts as Disposable.NONE and is replaced by a ProfileDataBinding in loadProfile; dispose
     * destroys whichever is current.
     */
    private Disposable state;
    /**
     * Wrapped with Collections.synchronizedSet; being a set, a listener added twice is still
     * notified only once.
     */
    private final Set<ProfileListener> listeners;

    /**
     * Receives the models made by createPrimaryModel and createSecondaryModel for the same
     * account.
     */
    protected abstract ListEditorPanel createPresenter(Account2 account, DataListModel primary, DataListModel secondary);

    protected abstract DataListModel createPrimaryModel(Account2 account);

    protected abstract DataListModel createSecondaryModel(Account2 account);

    /**
     * Called by loadProfile with the primary model's data, before the ProfileDataBinding is
     * created.
     */
    protected abstract void attachModel(Account2 account, ModelData data);

    protected abstract void detachModel(Account2 account, ModelData data);

    public JList getList() {
        return this.list;
    }

    public ProfilePanel() {
        super(new BorderLayout());
        this.scrollPane = new JScrollPane(this.list);
        this.state = Disposable.NONE;
        this.listeners = Collections.synchronizedSet(new HashSet());
        // Edit and delete start disabled because the list is still empty; editButtonOf and
        // deleteButtonOf let other classes in the package switch them.
        this.editButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.addListeners();
        OrderListener buttonPanel = new OrderListener();
        StringUtils[] flags = AllocationProfile.getFlags();
        // Axis value 3 is BoxLayout.PAGE_AXIS, which stacks the buttons top to bottom with gaps
        // between them.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, 3));
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.addButton);
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.editButton);
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.deleteButton);
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.moveUpButton);
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.downButton);
        buttonPanel.add(ComponentUtils.createGap());
        buttonPanel.add(this.copyButton);
        // Vertical glue takes up the spare height, keeping the buttons together at the top.
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.build();
        ComponentUtils.configureScrollPane(this.scrollPane);
        // The strings are the BorderLayout CENTER and EAST constraints.
        this.add(this.scrollPane, "Center");
        this.add(buttonPanel, "East");
        if (flags != null) {
            StringUtils.install(StringUtils.defaultInstance());
        }

    }

    /**
     * Order matters here. Both models exist before the presenter. The model data is attached
     * before ProfileDataBinding receives it. The list model is set last, once the presenter is ready.
     */
    public void loadProfile(Account2 anAccount2) {
        DataListModel primary = this.createPrimaryModel(anAccount2);
        DataListModel secondary = this.createSecondaryModel(anAccount2);
        this.presenter = this.createPresenter(anAccount2, primary, secondary);
        // Only the primary model's data is attached and bound; the secondary model goes to the
        // presenter alone.
        ModelData data = primary.getModelData();
        this.attachModel(anAccount2, data);
        this.state = new ProfileDataBinding(this, anAccount2, data);
        this.list.setModel(this.presenter.getFirstModel());
    }

    public void dispose() {
        // Ends the current binding and forgets all listeners; the list, its model and the
        // presenter are kept.
        this.state.destroy();
        this.listeners.clear();
    }

    private void addListeners() {
        this.addButton.addActionListener(new AddButtonListener(this));
        this.editButton.addActionListener(new AccountSpecs(this));
        this.deleteButton.addActionListener(new SelectionClearListener(this));
        this.moveUpButton.addActionListener(new MoveUpListener(this));
        this.downButton.addActionListener(new MoveDownListener(this));
        this.copyButton.addActionListener(new AccessMarkerB(this));
        this.list.addMouseListener(new ProfileDoubleClickHandler(this));
        this.list.addListSelectionListener(new PatternMatch(this));
    }

    /**
     * Calls profileDeleted on the registered listeners with the removed entry's name.
     */
    private void notifyListeners(String aName) {
        StringUtils[] flags = AllocationProfile.getFlags();
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ProfileListener listener = (ProfileListener) iterator.next();
            listener.profileDeleted(aName);
            if (flags != null) {
                return;
            }
        }

    }

    /**
     * Calls profileRenamed with the entry's text before and after editing.
     */
    private void notifyChanged(String previous, String current) {
        StringUtils[] flags = AllocationProfile.getFlags();
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ProfileListener listener = (ProfileListener) iterator.next();
            listener.profileRenamed(previous, current);
            if (flags != null) {
                return;
            }
        }

    }

    public void addSelectionListener(ListSelectionListener lsl) {
        this.list.addListSelectionListener(lsl);
    }

    public void addListener(ProfileListener aListener) {
        this.listeners.add(aListener);
    }

    // Lets the presenter edit the selected entry and reports a changed entry to the listeners.
    private void onSelectionChanged() {
        StringUtils[] flags = AllocationProfile.getFlags();
        // The entry at the selected index is read before and after presenter.editItem; if editing
        // put a different entry there, listeners hear of a rename. Example: selecting "Growth" and
        // editing it to "Income" sends profileRenamed("Growth", "Income").
        int selectedIndex = this.list.getSelectedIndex();
        Object previous = null;
        Object current = null;
        if (selectedIndex != -1) {
            previous = this.list.getModel().getElementAt(selectedIndex);
        }

        if (flags == null) {
            this.presenter.editItem(this.list);
            if (selectedIndex != -1) {
                current = this.list.getModel().getElementAt(selectedIndex);
            }
        } else {
            current = this.presenter;
        }

        // With no selection (index -1) both entries stay null and nothing is reported; an
        // unchanged entry is also not reported.
        if (flags == null && (previous == null || current == null)) {
            return;
        }

        if (!StringUtils.equal(previous, current)) {
            this.notifyChanged(previous.toString(), current.toString());
        }
    }

    /**
     * Package-level accessors through which the listener classes read and drive this panel's
     * private state.
     */
    static JList listOf(ProfilePanel panel) {
        return panel.list;
    }

    static ListEditorPanel presenterOf(ProfilePanel panel) {
        return panel.presenter;
    }

    static void runSelectionChange(ProfilePanel panel) {
        panel.onSelectionChanged();
    }

    static void notifyListenersOf(ProfilePanel panel, String name) {
        panel.notifyListeners(name);
    }

    static JButton editButtonOf(ProfilePanel panel) {
        return panel.editButton;
    }

    static JButton deleteButtonOf(ProfilePanel panel) {
        return panel.deleteButton;
    }
}
