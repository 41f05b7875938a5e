/*
 * Two transparent checkboxes, include then exclude, laid out in a row and read back as a tri-state
 * value. Both boxes share one CheckActionListener built with this panel, while change listeners
 * registered here are notified through fireStateChanged. destroy empties the change listeners and
 * detaches the shared action listener from both boxes.
 */
package scanner.filter.ui;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.ListenerSet;

import twslaunch.trader.common.Disposable;

/**
 * Shows an include box and an exclude box, read back as a TriStateCheckBoxPanel.TriState.
 */
public class TriStatePanel extends JPanel implements Disposable, FilterInput {
    /**
     * As a Set, it holds a listener registered twice only once.
     */
    private final Set<ChangeListener> changeListeners = new ListenerSet<ChangeListener>();
    private final JCheckBox includeBox = new JCheckBox();
    private final JCheckBox excludeBox = new JCheckBox();
    private final ActionListener checkListener = new CheckActionListener(this);

    public JCheckBox getIncludeBox(){
        return includeBox;
    }

    public JCheckBox getExcludeBox() {
        return excludeBox;
    }

    public TriStatePanel() {
        super();

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        // A 4 px strut leads, 17 px separates the boxes, and the border adds 3 px on the left.
        add(Box.createHorizontalStrut(4));
        add(includeBox);
        add(Box.createHorizontalStrut(17));
        add(excludeBox);

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        includeBox.addActionListener(checkListener);
        excludeBox.addActionListener(checkListener);

        setOpaque(false);
        includeBox.setOpaque(false);
        excludeBox.setOpaque(false);
    }

    public TriStateCheckBoxPanel.TriState getState() {
        // Include is checked first, so if both boxes are selected the state reads INCLUDE.
        if (includeBox.isSelected()) {
            return TriStateCheckBoxPanel.TriState.INCLUDE;
        } else if (excludeBox.isSelected()) {
            return TriStateCheckBoxPanel.TriState.EXCLUDE;
        }
        return TriStateCheckBoxPanel.TriState.NONE;
    }

    public void setState(TriStateCheckBoxPanel.TriState triState) {
        // INCLUDE and EXCLUDE only select their own box and do not clear the other, so
        // setState(EXCLUDE) then setState(INCLUDE) leaves both boxes selected, which reads as
        // INCLUDE. A null state throws from the switch.
        switch (triState) {
            case INCLUDE:
                includeBox.setSelected(true);
                break;
            case EXCLUDE:
                excludeBox.setSelected(true);
                break;
            case NONE:
                includeBox.setSelected(false);
                excludeBox.setSelected(false);
                break;
        }
    }

    @Override
    public void destroy() {
        changeListeners.clear();
        includeBox.removeActionListener(checkListener);
        excludeBox.removeActionListener(checkListener);
    }

    @Override
    public void setToolTipText(String text) {
        // Passed on to both boxes so the tip shows whichever box the pointer is over.
        super.setToolTipText(text);
        includeBox.setToolTipText(text);
        excludeBox.setToolTipText(text);
    }

    @Override
    public void setAllEnabled(boolean enabled) {
        includeBox.setEnabled(enabled);
        excludeBox.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener listener){
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener){
        changeListeners.remove(listener);
    }

    protected void fireStateChanged(){
        // One event object is shared by every listener in this notification.
        ChangeEvent event = new ChangeEvent(this);
        for(ChangeListener listener: changeListeners)
            listener.stateChanged(event);
    }

    static JCheckBox includeBoxOf(TriStatePanel panel) {
        return panel.includeBox;
    }

    static JCheckBox excludeBoxOf(TriStatePanel panel) {
        return panel.excludeBox;
    }
}
