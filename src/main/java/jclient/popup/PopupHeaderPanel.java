/*
 * A header row at the top of a popup menu that shows the contract or custom spread the popup is
 * about, as a label with a tooltip. The constructor sizes the row from the indent and wires a
 * click handler that runs the show-description action. It also adds a popup listener, applies the
 * empty theme key and inserts the panel at index 0 of the parent menu. updateForTarget and
 * showSpread choose what is shown, and each clears the field the other one sets. refresh then
 * writes the label text and tooltip from whichever of the two is set.
 */
package jclient.popup;

import feature.customspread.CustomSpread;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.ShowDescriptionAction;

import veldaren.plaf.ColorShiftUI;

import jutils.StringUtils;

import trader.action.TicketActionAdapter;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Popup menu header.  Changes and sizes itself to suit content.
 */
public class PopupHeaderPanel extends JPanel implements ColorShiftUI {
    private final FontType fontType;
    /**
     * The indent is used as the bold label's point size in updateFont. It also shapes the border
     * and height: each step below 10 adds one pixel to the top inset and removes two pixels from
     * the height.
     */
    private final int indent;

    private static final int horizontalInset = 4;   // right inset in px

    public static final int rowHeight = 15;
    private static final int baseIndent = 10;

    private final JLabel label;

    private Contract2 target;

    private CustomSpread spread;

    private final belvalio.chart.ChartCallback<Void> chartListener = new Book(this);

    private String themeKey;

    public Contract2 getTarget() {
        return target;
    }

    public PopupHeaderPanel(HotkeyMgr hotkeyProvider, JPopupMenu parent) {
        this(hotkeyProvider, parent, FontType.GLOBAL, 10);
    }

    public PopupHeaderPanel(HotkeyMgr hotkeyProvider, JPopupMenu parent, FontType fontType, int indent) {
        super(new FlowLayout(FlowLayout.LEFT));

        // With the default indent of 10, the top inset is -5 and the height is 15. With indent 8,
        // the top inset is -5 + 2 = -3 and the height is 15 - 4 = 11.
        int verticalInset = -5 + (10 - indent);
        setBorder(BorderFactory.createEmptyBorder(verticalInset, 0, -4, horizontalInset));
        this.fontType = fontType;
        this.indent = indent;

        label = new JLabel("", JLabel.LEFT);
        add(label);
        Dimension size = new Dimension(getPreferredSize().width, rowHeight - (10 - indent) * 2);
        setPreferredSize(size);
        TicketActionAdapter adapter = ShowDescriptionAction.FACTORY.create(hotkeyProvider);
        addMouseListener(new HeaderClickHandler(this, adapter, parent));

        parent.addPopupMenuListener(new HeaderPopupListener(this));
        // This must run after the label is created, because setThemeKey sets the label's
        // foreground. With the empty key, the colours come from the UIManager keys ".foreground"
        // and "TickerPopupHeader".
        setThemeKey("");
        // Inserting at index 0 puts the header above any items the menu already holds.
        parent.insert(this, 0);
    }

    public void updateForTarget(Contract2 target) {
        this.target = target;
        spread = null;
        StringUtils[] fs = TypeSelectAction.getFlags();
        // With flags present, the header shows only for a non-empty target. The spread is dropped
        // so that refresh formats the contract instead.
        boolean visible = Contract2.isNullOrEmpty(target);
        if (fs != null) {
            visible = !visible;
        }
        setVisible(visible);
    }

    public void bindChart(belvalio.chart.ChartCallbackSource bookUpdateProvider) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (fs != null) {
            if (bookUpdateProvider == null) {
                clear();
                return;
            }
            bookUpdateProvider.addCallback(chartListener);
        }
        if (fs != null) {
            return;
        }

        clear();
    }

    private void clear() {
        target = null;
        spread = null;
        setVisible(false);
    }

    private void showSpread(CustomSpread spread) {
        this.spread = spread;
        this.target = null;
        setVisible(this.spread != null);
    }

    /**
     * Refresh the current font style and size.
     */
    public void updateFont() {
        label.setFont(fontType.font().deriveFont(Font.BOLD, indent));
    }

    @Override
    public void setFont(Font font) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        // the super constructor sets the font before the label exists
        if (fs != null && label == null) {
            return;
        }
        label.setFont(ComponentUtils.adjustFont(font));
        // Clearing the preferred size lets the layout compute it again from the new font, instead
        // of the fixed size set in the constructor.
        setPreferredSize(null);
    }

    public void refresh() {
        StringUtils[] fs = TypeSelectAction.getFlags();
        label.setSize(getSize().width - horizontalInset - 2, label.getSize().height);
        if (fs == null) {
            setToolTipText(spread.getToolTip());
            return;
        }
        // A spread takes precedence over a contract, and its display name and tooltip are used as
        // given.
        if (spread != null) {
            label.setText(spread.getDisplayName());
            setToolTipText(spread.getToolTip());
            return;
        }
        // A contract that shows its language gives the symbol plus either its language tag or the
        // no-language text. Any other contract goes through the contract label formatter, and an
        // empty target gives an empty label.
        label.setText(Contract2.isNullOrEmpty(target)
                ? ""
                : target.showsLanguage()
                ? (target.getSymbol() + " " + (target.hasLanguage()
                ? target.getLanguageInfo().getLanguage().languageTag().getText()
                : Tags.NO_LANGUAGE.getText()))
                : jcolumn.style.ContractLabelFormatter.format(target, label, true));
        // The tooltip is null for an empty target or one that does not show its language. A combo
        // without a language gets its symbol followed by its described legs.
        setToolTipText((Contract2.isNullOrEmpty(target) || !target.showsLanguage())
                ? null
                : target.hasLanguage()
                ? target.getDescription(false)
                : (jalrorio.ComboUtils.isCombo(target)
                ? (target.getSymbol() + " " + jalrorio.ComboUtils.describeLegs(target.getComboLegs()))
                : target.getDescription(false)));
    }

    @Override
    public String getThemeKey() {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (    fs == null
            || (themeKey != null)) {
            return themeKey;
        }
        return "";
    }

    @Override
    public void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
        Color foreground = UIManager.getColor(themeKey + ".foreground");
        label.setForeground(foreground);
        Color background = UIManager.getColor(themeKey + "TickerPopupHeader");
        setBackground(background);
    }

    static void showSpread(PopupHeaderPanel panel, CustomSpread spread) {
        panel.showSpread(spread);
    }

    static void clear(PopupHeaderPanel panel) {
        panel.clear();
    }
}
