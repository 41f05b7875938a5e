package feature.configure.data_holders.layout;

import com.ib.risknav.gui.VisibilityList;
import com.ib.risknav.gui.VisibilityList.MoveDirection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import ji18n.Language;

/**
 * Chooser of the shown columns (or other items) of a view: the available items on the left, the
 * shown items in their shown order on the right, with buttons to add, remove and move them.
 * Edits go to a working copy of the shown list; onOK copies it into the committed list, onCancel
 * drops the edits. Subclasses decide which items may be shown and removed, how moves are done and
 * how lists are copied.
 *
 * @param <I> the item type of the view the chooser belongs to (not read here)
 * @param <E> the element type of the lists
 * @param <L> the list type holding the shown elements
 */
public abstract class OrderRow<I, E, L extends VisibilityList<E>> extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The shown list as last committed. */
    protected final L committedList;
    /** The shown list being edited. */
    protected final L workingList;
    /** The list model of the working list. */
    protected final ElementListModel shownListModel;
    /** The list model of the elements that can be added. */
    protected final AvailableListModel availableListModel;

    private final Set<E> available;
    private final L all;
    private final Comparator<E> typeComparator;

    private final JList<E> shownList;
    private final JList<E> availableList;
    private final JButton addButton = new JButton(Language.get("Add") + " >");
    private final JButton removeButton = new JButton("< " + Language.get("Remove"));
    private final JButton upButton = new JButton(Language.get("Move_Up"));
    private final JButton downButton = new JButton(Language.get("Move_Down"));
    private String shownName = "Shown";
    private String availableName = "Available";

    /**
     * @param shown the shown elements, in their shown order; committed by onOK
     * @param available the elements that may be shown
     * @param all every element, in its natural order
     * @param typeComparator orders the available elements; null keeps the natural order
     */
    protected OrderRow(L shown, Set<E> available, L all, Comparator<E> typeComparator) {
        super(new BorderLayout());
        this.committedList = shown;
        this.workingList = copyOf(shown);
        this.available = available != null ? new LinkedHashSet<>(available) : new LinkedHashSet<>();
        this.all = all;
        this.typeComparator = typeComparator;
        this.shownListModel = new ElementListModel();
        this.availableListModel = new AvailableListModel();
        this.shownList = new JList<>(shownListModel);
        this.availableList = new JList<>(availableListModel);
    }

    /** The names (text keys) the shown and available lists are titled with. */
    protected void setListNames(String shownName, String availableName) {
        this.shownName = shownName;
        this.availableName = availableName;
    }

    /** Builds the two lists and the buttons; subclasses call it once their state is set. */
    protected void init() {
        removeAll();
        ElementRenderer renderer = new ElementRenderer();
        shownList.setCellRenderer(renderer);
        availableList.setCellRenderer(renderer);
        shownList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        addButton.addActionListener(e -> addSelected());
        removeButton.addActionListener(e -> removeSelected());
        upButton.addActionListener(e -> moveSelected(true));
        downButton.addActionListener(e -> moveSelected(false));
        shownList.addListSelectionListener(e -> updateButtons());
        availableList.addListSelectionListener(e -> updateButtons());

        JPanel middle = new JPanel();
        middle.setLayout(new BoxLayout(middle, BoxLayout.PAGE_AXIS));
        middle.add(Box.createVerticalGlue());
        JPanel addRemove = new JPanel(new GridLayout(2, 1, 0, 5));
        addRemove.add(addButton);
        addRemove.add(removeButton);
        middle.add(addRemove);
        middle.add(Box.createVerticalGlue());

        JPanel upDown = new JPanel(new GridLayout(1, 2, 5, 0));
        upDown.add(upButton);
        upDown.add(downButton);

        JPanel shownPanel = new JPanel(new BorderLayout(0, 5));
        shownPanel.add(titled(shownList, shownName), BorderLayout.CENTER);
        shownPanel.add(upDown, BorderLayout.SOUTH);

        JPanel lists = new JPanel(new BorderLayout(5, 0));
        lists.add(titled(availableList, availableName), BorderLayout.WEST);
        lists.add(middle, BorderLayout.CENTER);
        lists.add(shownPanel, BorderLayout.EAST);
        add(lists, BorderLayout.CENTER);

        refreshLists();
    }

    private static Component titled(JList<?> list, String name) {
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(200, 250));
        scroll.setBorder(BorderFactory.createTitledBorder(Language.get(name)));
        return scroll;
    }

    /** Makes the committed list take the edits. */
    public void onOK() {
        copyInto(committedList, workingList);
    }

    /** Drops the edits: the working list goes back to the committed one. */
    public void onCancel() {
        copyInto(workingList, committedList);
        refreshLists();
    }

    /** Whether the element may be added to the shown list. */
    protected boolean isElementEnabled(E element) {
        return element != null;
    }

    /** Whether all the values may be removed from the shown list: each one may be. */
    protected boolean canRemoveAll(Collection<E> values) {
        for (E value : values) {
            if (!canRemoveElement(value)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the element may be removed from the shown list. */
    protected boolean canRemoveElement(E element) {
        return element != null;
    }

    /** Moves the shown elements at the indices one step up; false when they cannot move. */
    protected boolean moveUp(int[] indices) {
        return move(indices, MoveDirection.DECREMENT);
    }

    /** Moves the shown elements at the indices one step down; false when they cannot move. */
    protected boolean moveDown(int[] indices) {
        return move(indices, MoveDirection.INCREMENT);
    }

    /** A new list with the same content as the original. */
    protected abstract L copyOf(L orig);

    /** Makes the target hold what the source holds. */
    protected abstract void copyInto(L target, L source);

    @SuppressWarnings("unchecked")
    private boolean move(int[] indices, MoveDirection direction) {
        List<E> elements = new ArrayList<>(indices.length);
        for (int index : indices) {
            elements.add(shownListModel.getElementAt(index));
        }
        boolean moved = workingList.moveOneStepSafeIn(direction, (E[]) elements.toArray());
        if (moved) {
            shownListModel.refresh();
        }
        return moved;
    }

    private void addSelected() {
        boolean changed = false;
        for (E element : availableList.getSelectedValuesList()) {
            if (isElementEnabled(element) && !workingList.contains(element)) {
                workingList.add(element);
                changed = true;
            }
        }
        if (changed) {
            refreshLists();
        }
    }

    private void removeSelected() {
        List<E> selected = shownList.getSelectedValuesList();
        if (selected.isEmpty() || !canRemoveAll(selected)) {
            return;
        }
        workingList.removeAll(selected);
        refreshLists();
    }

    private void moveSelected(boolean up) {
        int[] indices = shownList.getSelectedIndices();
        if (indices.length == 0) {
            return;
        }
        boolean moved = up ? moveUp(indices) : moveDown(indices);
        if (moved) {
            int step = up ? -1 : 1;
            int[] shifted = new int[indices.length];
            for (int i = 0; i < indices.length; i++) {
                shifted[i] = indices[i] + step;
            }
            shownList.setSelectedIndices(shifted);
        }
        updateButtons();
    }

    private void refreshLists() {
        shownListModel.refresh();
        availableListModel.refresh();
        shownList.clearSelection();
        availableList.clearSelection();
        updateButtons();
    }

    private void updateButtons() {
        addButton.setEnabled(!availableList.isSelectionEmpty());
        removeButton.setEnabled(!shownList.isSelectionEmpty());
        int[] indices = shownList.getSelectedIndices();
        upButton.setEnabled(indices.length > 0 && indices[0] > 0);
        downButton.setEnabled(indices.length > 0 && indices[indices.length - 1] < workingList.size() - 1);
    }

    /** The working list as a list model. */
    protected final class ElementListModel extends AbstractListModel<E> {
        private static final long serialVersionUID = 1L;

        @Override
        public int getSize() {
            return workingList.size();
        }

        @Override
        public E getElementAt(int index) {
            return workingList.get(index);
        }

        /** Tells the list the working list changed. */
        public void refresh() {
            fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
        }
    }

    /**
     * The available elements that are not shown, in the order of the type comparator, or in the
     * order of the list of all elements when there is no comparator.
     */
    protected final class AvailableListModel extends AbstractListModel<E> {
        private static final long serialVersionUID = 1L;

        private final List<E> elements = new ArrayList<>();

        @Override
        public int getSize() {
            return elements.size();
        }

        @Override
        public E getElementAt(int index) {
            return elements.get(index);
        }

        /** Recomputes the elements from the available set and the working list. */
        public void refresh() {
            int oldSize = elements.size();
            elements.clear();
            Set<E> candidates = new LinkedHashSet<>();
            if (all != null) {
                for (E element : all) {
                    if (available.contains(element)) {
                        candidates.add(element);
                    }
                }
            }
            candidates.addAll(available);
            for (E element : candidates) {
                if (!workingList.contains(element)) {
                    elements.add(element);
                }
            }
            if (typeComparator != null) {
                elements.sort(typeComparator);
            }
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            if (!elements.isEmpty()) {
                fireIntervalAdded(this, 0, elements.size() - 1);
            }
        }
    }

    /** Shows elements that may not be added as disabled. */
    private final class ElementRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        @SuppressWarnings("unchecked")
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            c.setEnabled(list.isEnabled() && isElementEnabled((E) value));
            return c;
        }
    }
}
