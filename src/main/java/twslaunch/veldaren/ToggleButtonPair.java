package twslaunch.veldaren;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Two toggle buttons of which one is selected, like a two-way switch. The selected button is
 * drawn in the background color with the selected text color; a toggle listener runs whenever the
 * selection moves.
 */
public class ToggleButtonPair extends JPanel {

    private final JToggleButton first;
    private final JToggleButton second;
    private Runnable toggleListener;
    private String caption;

    public ToggleButtonPair(String text) {
        this(text, text);
    }

    public ToggleButtonPair(String firstText, String secondText) {
        super(new GridLayout(1, 2, 0, 0));
        first = new JToggleButton(firstText);
        second = new JToggleButton(secondText);
        ButtonGroup group = new ButtonGroup();
        group.add(first);
        group.add(second);
        first.setSelected(true);
        for (JToggleButton b : new JToggleButton[] {first, second}) {
            b.setFocusPainted(false);
            b.addItemListener(this::selectionChanged);
            add(b);
        }
        setOpaque(false);
        updateColors();
    }

    private void selectionChanged(ItemEvent e) {
        updateColors();
        if (e.getStateChange() == ItemEvent.SELECTED && toggleListener != null) {
            toggleListener.run();
        }
    }

    public JToggleButton firstButton() {
        return first;
    }

    public JToggleButton secondButton() {
        return second;
    }

    /** Selects the second button for true, the first for false. */
    public void setState(boolean secondSelected) {
        (secondSelected ? second : first).setSelected(true);
        updateColors();
    }

    public boolean getState() {
        return second.isSelected();
    }

    public void setToggleListener(Runnable listener) {
        this.toggleListener = listener;
    }

    /** Sets the caption read out for the pair and shown as its tooltip. */
    public void setCaption(String caption) {
        this.caption = caption;
        setToolTipText(caption);
        getAccessibleContext().setAccessibleName(caption);
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        first.setEnabled(enabled);
        second.setEnabled(enabled);
    }

    protected Color getBackgroundColor() {
        Color color = UIManager.getColor("ToggleButton.select");
        return color != null ? color : Color.GRAY;
    }

    protected Color getDefaultForeground() {
        return UIManager.getColor("ToggleButton.foreground");
    }

    protected Color getSelectedForeground() {
        return Color.WHITE;
    }

    /** Colors the buttons after the selection. */
    protected void updateColors() {
        for (JToggleButton b : new JToggleButton[] {first, second}) {
            if (b == null) {
                continue;
            }
            b.setForeground(b.isSelected() ? getSelectedForeground() : getDefaultForeground());
            b.setBackground(b.isSelected() ? getBackgroundColor() : null);
        }
    }
}
