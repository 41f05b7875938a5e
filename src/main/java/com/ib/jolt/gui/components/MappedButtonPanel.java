package com.ib.jolt.gui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * The button row of a dialog: buttons by type in a given order, in the font of a font type.
 * Harmonized buttons all get the width of the widest of them.
 */
public class MappedButtonPanel extends JPanel {

    /** The buttons a dialog can have. */
    public enum ButtonType {
        OK,
        CANCEL,
        APPLY,
        OTHER
    }

    /** The classic order: confirming buttons first. */
    public static final List<ButtonType> DEFAULT_ORDER =
        Collections.unmodifiableList(List.of(ButtonType.OK, ButtonType.CANCEL, ButtonType.APPLY, ButtonType.OTHER));
    /** The modern order: the confirming button last. */
    public static final List<ButtonType> MODERN_ORDER =
        Collections.unmodifiableList(List.of(ButtonType.OTHER, ButtonType.APPLY, ButtonType.CANCEL, ButtonType.OK));
    public static final Set<ButtonType> HARMONIZE_ALL = Collections.unmodifiableSet(EnumSet.allOf(ButtonType.class));

    private final FontTypeIf fontType;
    private final LinkedHashMap<ButtonType, JButton> buttons;
    private final Set<ButtonType> harmonized;

    public MappedButtonPanel(int horizontalAlignment, FontTypeIf fontType, LinkedHashMap<ButtonType, JButton> buttons, Set<ButtonType> harmonized) {
        super(new FlowLayout(horizontalAlignment));
        this.fontType = fontType;
        this.buttons = new LinkedHashMap<>(buttons == null ? Map.of() : buttons);
        this.harmonized = harmonized == null ? EnumSet.noneOf(ButtonType.class) : harmonized;
        setOpaque(false);
        for (JButton b : this.buttons.values()) {
            add(b);
        }
        updateFonts();
    }

    /** The buttons in the given order; types missing from the order follow in their own order. */
    public static LinkedHashMap<ButtonType, JButton> orderButtons(Map<ButtonType, JButton> buttons, List<ButtonType> order) {
        LinkedHashMap<ButtonType, JButton> result = new LinkedHashMap<>();
        for (ButtonType t : order) {
            JButton b = buttons.get(t);
            if (b != null) {
                result.put(t, b);
            }
        }
        for (Map.Entry<ButtonType, JButton> e : buttons.entrySet()) {
            if (e.getValue() != null) {
                result.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    public int getButtonCount() {
        return buttons.size();
    }

    /** The button of the type; null when the panel has none. */
    public JButton getButton(ButtonType type) {
        return buttons.get(type);
    }

    /** The button at the position, in display order. */
    public JButton getButton(int index) {
        return new ArrayList<>(buttons.values()).get(index);
    }

    public JButton getOKButton() {
        return getButton(ButtonType.OK);
    }

    public JButton getCancelButton() {
        return getButton(ButtonType.CANCEL);
    }

    public JButton getApplyButton() {
        return getButton(ButtonType.APPLY);
    }

    public JButton getOtherButton() {
        return getButton(ButtonType.OTHER);
    }

    /** The buttons in display order. */
    public Stream<JComponent> components() {
        return buttons.values().stream().map(b -> (JComponent) b);
    }

    /** A line above the buttons in the color; null removes it. */
    public void setDividerColor(Color color) {
        setBorder(color == null ? null : BorderFactory.createMatteBorder(1, 0, 0, 0, color));
    }

    /** Puts the font type's font on the buttons and evens out the harmonized widths. */
    public void updateFonts() {
        if (fontType != null) {
            for (JButton b : buttons.values()) {
                b.setFont(fontType.getFont());
            }
        }
        int width = 0;
        for (Map.Entry<ButtonType, JButton> e : buttons.entrySet()) {
            if (harmonized.contains(e.getKey())) {
                e.getValue().setPreferredSize(null);
                width = Math.max(width, e.getValue().getPreferredSize().width);
            }
        }
        for (Map.Entry<ButtonType, JButton> e : buttons.entrySet()) {
            if (harmonized.contains(e.getKey())) {
                Dimension d = e.getValue().getPreferredSize();
                e.getValue().setPreferredSize(new Dimension(width, d.height));
            }
        }
        revalidate();
    }
}
