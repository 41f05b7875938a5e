package trader.order.entry.scale;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import jalrorio.ComboLeg;

import jclient.Contract2;

import ji18n.Language;

import jutils.Quantity;

/**
 * One leg of a combo scale order: the component size typed for the leg, shown both as an editor
 * and as a plain field, with labels for the leg and a status label for messages. The size is kept
 * in proportion to the leg's ratio in the combo: the multiple of the ratio is the leg's parity,
 * and the multiple its position holds is its position.
 */
final class ScaleLeg {

    private static final Color SELECTED_BACKGROUND = new Color(255, 255, 200);

    private final ScalePanel panel;
    private final ScaleField editor = new ScaleField();
    private final JTextField field = new JTextField(6);
    private final JLabel editorLabel = new JLabel();
    private final JLabel fieldLabel = new JLabel();
    private final JLabel statusLabel = new JLabel();
    private final Color normalBackground;
    private ComboLeg leg;
    /** The leg's ratio in the combo the sizes are measured against. */
    private int baseRatio;
    private int level = 1;
    private ScaleForm handler;
    private ScaleObserver observer;

    private ScaleLeg(ScalePanel panel, ComboLeg leg) {
        this.panel = panel;
        this.leg = leg;
        this.baseRatio = leg != null ? Math.abs(leg.getRatio()) : 0;
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        field.setEditable(false);
        normalBackground = editor.getBackground();
        editor.addChangeListener(e -> {
            refreshLabel(this);
            if (observer != null) {
                observer.legSizeChanged(this);
            }
        });
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (handler != null) {
                    handler.legEdited(ScaleLeg.this);
                }
            }
        });
        editor.addActionListener(e -> {
            if (handler != null) {
                handler.legEdited(this);
            }
        });
        if (leg != null) {
            loadFrom(this, leg);
        }
    }

    /** A leg of the panel's combo; the tag only opens the constructor to the package. */
    ScaleLeg(ScalePanel panel, ComboLeg leg, ScaleAccessTag tag) {
        this(panel, leg);
    }

    ScalePanel getPanel() {
        return panel;
    }

    /** The size typed for the leg; 0 when none or not a whole number is typed. */
    static int sizeOf(ScaleLeg leg) {
        double value = leg.editor.getValue();
        if (value == Double.MAX_VALUE || value != Math.rint(value) || Math.abs(value) > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) value;
    }

    static boolean isValid(ScaleLeg leg) {
        return sizeOf(leg) > 0;
    }

    /** Whether a size is typed at all. */
    static boolean isComplete(ScaleLeg leg) {
        return !leg.editor.getValueText().trim().isEmpty();
    }

    /** The multiple of the leg's ratio the size is; 0 when it is no whole multiple. */
    static int parityOf(ScaleLeg leg) {
        int size = sizeOf(leg);
        if (size <= 0 || leg.baseRatio <= 0 || size % leg.baseRatio != 0) {
            return 0;
        }
        return size / leg.baseRatio;
    }

    /** The multiple of the leg's ratio the position in its contract is; 0 when it is none. */
    static int positionOf(ScaleLeg leg) {
        Contract2 contract = leg.leg != null ? leg.leg.getContract() : null;
        if (contract == null || leg.baseRatio <= 0) {
            return 0;
        }
        Quantity position = contract.getPosition();
        long held = position != null ? Math.abs(position.longValue()) : 0;
        if (held == 0 || held % leg.baseRatio != 0) {
            return 0;
        }
        return (int) Math.min(Integer.MAX_VALUE, held / leg.baseRatio);
    }

    /** Whether the leg's contract is held in a whole multiple of its ratio. */
    static boolean hasValue(ScaleLeg leg) {
        return positionOf(leg) != 0;
    }

    /** Takes the leg of the definition and shows its ratio as the size. */
    static void loadFrom(ScaleLeg leg, ComboLeg comboLeg) {
        leg.leg = comboLeg;
        leg.baseRatio = Math.abs(comboLeg.getRatio());
        leg.editor.setValueText(String.valueOf(leg.baseRatio));
        String description = comboLeg.getDescription();
        leg.editorLabel.setText(description);
        leg.fieldLabel.setText(description);
        refreshLabel(leg);
    }

    /** The level the sizes are shown for: level n shows n components. */
    static void setLevel(ScaleLeg leg, int level) {
        leg.level = Math.max(1, level);
        refreshLabel(leg);
    }

    /** The size of all components of the leg up to its level. */
    static long displaySizeOf(ScaleLeg leg) {
        return (long) sizeOf(leg) * leg.level;
    }

    static void reset(ScaleLeg leg) {
        leg.editor.setValueText(leg.baseRatio > 0 ? String.valueOf(leg.baseRatio) : "");
        leg.level = 1;
        resetHighlight(leg);
        refreshLabel(leg);
    }

    static ScaleField editorOf(ScaleLeg leg) {
        return leg.editor;
    }

    static JLabel editorLabelOf(ScaleLeg leg) {
        return leg.editorLabel;
    }

    static JTextField fieldOf(ScaleLeg leg) {
        return leg.field;
    }

    static JLabel fieldLabelOf(ScaleLeg leg) {
        return leg.fieldLabel;
    }

    static JLabel statusLabelOf(ScaleLeg leg) {
        return leg.statusLabel;
    }

    static void attachHandler(ScaleLeg leg, ScaleForm handler) {
        leg.handler = handler;
    }

    static void attachObserver(ScaleLeg leg, ScaleObserver observer) {
        leg.observer = observer;
    }

    static void setLabelText(ScaleLeg leg, String text) {
        leg.statusLabel.setText(text);
    }

    static void setToolTip(ScaleLeg leg, String tip) {
        leg.statusLabel.setToolTipText(tip);
        leg.editor.setToolTipText(tip);
    }

    /** Shows the size of the leg in the plain field, for the level shown. */
    static void refreshLabel(ScaleLeg leg) {
        int size = sizeOf(leg);
        leg.field.setText(size > 0 ? String.valueOf(displaySizeOf(leg)) : "");
    }

    static void setSelected(ScaleLeg leg, boolean selected) {
        leg.editor.setBackground(selected ? SELECTED_BACKGROUND : leg.normalBackground);
    }

    static void resetHighlight(ScaleLeg leg) {
        setSelected(leg, false);
        leg.statusLabel.setText("");
        leg.statusLabel.setToolTipText(null);
        leg.editor.setToolTipText(null);
    }

    /** Why the two legs' positions are not in proportion, for the status tooltip. */
    static String describeDifference(ScaleLeg baseline, ScaleLeg leg) {
        return Language.translate("Leg_positions_are_out_of_proportion") + ": " + describe(baseline) + " / " + describe(leg);
    }

    private static String describe(ScaleLeg leg) {
        String name = leg.leg != null ? leg.leg.getDescription() : "";
        return name + " " + positionOf(leg) + "x" + leg.baseRatio;
    }
}
