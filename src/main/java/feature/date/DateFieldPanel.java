/*
 * Shows a date text field, a label and a button in one horizontal row, with its lock state taken
 * from the client's node selector for the panel's selector kind. That state decides whether the
 * button is enabled, whether a reject highlight can show and whether the choices menu opens. The
 * text field's normal background is kept so that clearing the highlight can restore it.
 */
package feature.date;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;

import jclient.ClientContext;

import veldaren.plaf.ThemeManager;

import trader.common.BasePanel;
import trader.order.entry.Lockable;
import trader.order.entry.RejectReasons;

import feature.selector.NodeSelector;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import feature.selector.menu.MenuSupport;

public class DateFieldPanel extends BasePanel implements Lockable {
    public JTextField getTextField() { return textField; }
    public JButton getButton() { return button; }

    public DateFieldPanel(JTextField tf, JLabel l, JButton b, SelectorKind kind) {
        label = l;
        textField = tf;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        button = b;
        selector = kind;
        add(textField);
        add(label);
        add(button);
        setOpaque(true);
        defaultBackground = textField.getBackground();
        textField.addFocusListener(new FocusRefreshAdapter(this));
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (label != null)
            label.setFont(font);
        if (textField != null)
            textField.setFont(font);
        if (null == button)
            return;
        button.setFont(font);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A disabled panel skips normal painting and fills its whole area with the theme's
        // disabled background.
        if (!isEnabled()) {
            // fill the whole area with the disabled background
            g.setColor(ThemeManager.instance().getDisabledBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        } else
            super.paintComponent(g);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        LookAndFeel.installBorder(this, "FormattedTextField.border");
    }

    @Override
    public Dimension getMaximumSize() {
        // Capping the maximum at the preferred size stops a BoxLayout parent from stretching the
        // row.
        return getPreferredSize();
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);

        // The button is enabled only when the panel is enabled and the selector already holds a
        // selection for this kind.
        boolean buttonEnable = enable ?
            ClientContext.instance().getSelector().hasSelection(selector) : false;
        buttonEnable = enable ? buttonEnable : false;
        button.setEnabled(buttonEnable);
        textField.setEnabled(enable);
        // The background is captured after enabling, so a later setHighlighted(false) restores the
        // background that matches the current enabled state.
        defaultBackground = textField.getBackground();
    };

    @Override
    public void setToolTipText(String s) {
        super.setToolTipText(s);
        textField.setToolTipText(s);
        button.setToolTipText(s);
    }

    @Override
    public Color getBackground() {
        // While highlighted the panel reports the reject highlight color and also reports itself
        // opaque, so that color is actually painted.
        return highlighted ? RejectReasons.getHighlightColor() : super.getBackground() ;
    }

    @Override
    public boolean isOpaque(){
        return highlighted ? true : super.isOpaque();
    };

    @Override
    public void setHighlighted(boolean h) {
        // A highlight only sticks on a locked field: for example setHighlighted(true) on a field
        // the selector still lets change stores false and restores the default background.
        h = h ? isLocked() : false;
        highlighted = h;
        h = h ? highlighted : false;
        textField.setBackground(h ? RejectReasons.getHighlightColor() : defaultBackground);
        updateUI();
    };

    /**
     * Work together with the node selector to determine the lock state of the field.
     * @return true when the node selector does not allow changing the field
     */
    @Override
    public boolean isLocked() {
        // A missing selector kind means the field is never locked; otherwise the lock is the
        // inverse of the selector's changeable flag.
        if (null == selector)
            return false;

        boolean changeable = ClientContext.instance().getSelector().isChangeable(selector);

        //reverse locked from changeable to locked
        boolean isLocked = !changeable;
        return isLocked;
    }

    /**
     * Shows or hides the label.
     * @param visible: boolean;
     */
    public void setLabelVisible(boolean visible) {
        label.setVisible(visible);
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled && isEnabled());
    }

    static JLabel labelOf(DateFieldPanel panel) {
        return panel.label;
    }

    static JTextField textFieldOf(DateFieldPanel panel) {
        return panel.textField;
    }

    static SelectorKind selectorOf(DateFieldPanel panel) {
        return panel.selector;
    }

    static void openSelectorOf(DateFieldPanel panel) {
        panel.openSelector();
    }

    private void openSelector(){
        NodeSelector selections =  ClientContext.exists()
            ? ClientContext.instance().getSelector() :null;
        if (null == selections)
            return;

        // Traced: a disabled panel sets enabled to true and returns; an enabled panel returns only
        // when its kind is SelectorCategory.NONE, and otherwise the menu is shown only when the
        // selector has no selection for this kind.
        boolean enabled = isEnabled() ? SelectorCategory.NONE.equals(selector) : true;
        if (enabled)
            return;
        enabled = selections.hasSelection(selector);

        if (!enabled ) {
            // Focus moves to the top-level window before the menu of the kind's choices is shown,
            // with a handler holding this panel and the selector.
            getTopLevelAncestor().requestFocus();
            MenuSupport.show(this,
                          new SelectorMenuHandler(this, selections),
                          selector.getChoices());
        }
    }

    final private JLabel label;
    final private JButton button;
    final private JTextField textField;
    private boolean highlighted = false;
    private final SelectorKind selector;
    private Color defaultBackground;
}
