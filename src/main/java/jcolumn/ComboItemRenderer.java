/*
 * Renders each entry of the algorithm combo box as a panel that wraps the row label from
 * ComboCellRenderer and can add extras at its east side: a ticket panel, an info panel describing
 * the order type, a collapsed-group arrow, or the selection label. The owning AlgorithmComboPopup
 * supplies the enabled flag, selected index, order list and order types. Its static contexts
 * supply settings such as ticket hiding, info hiding, badges, filters and selection highlighting.
 * Most decisions take a different branch in release mode than in the other Column modes. The
 * finished panel is widened to fit its content before it is returned.
 */
package jcolumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import information.OrderTypeInfo;

import jclient.page.IconFactory;

import syvivio.OrderType;

import veldaren.AlgoPopup;
import veldaren.ComboCellRenderer;
import veldaren.InfoPanel;
import veldaren.plaf.modern.ModernIconSupport;

import jutils.StringUtils;

import trader.common.ContextKey;

/**
 * Renders order type entries of the algorithm combo box.
 */
final class ComboItemRenderer extends ComboCellRenderer {
    /**
     * Icon key for the popup's marker icon; in release mode its icon is put on the label of each
     * marked order type.
     */
    private ContextKey contextKey = IconFactory.keyFor(AlgorithmComboPopup.markerIconSource());
    /**
     * Icon scale passed to getIconSize together with the label font: 0.6 for compact settings, 1.5
     * otherwise.
     */
    private double scale = AlgorithmComboPopup.scaleSettings().isCompact() ? 0.6 : 1.5;
    final AlgorithmComboPopup owner;

    /**
     * Constructor.
     * 
     * @param algorithmComboPopup
     *            - owner reference
     * @param comboBox
     *            - the rendered combo box
     */
    ComboItemRenderer(AlgorithmComboPopup algorithmComboPopup, JComboBox comboBox) {
        super(comboBox);
        this.owner = algorithmComboPopup;
    }

    private JPanel createPanel(Color bg, Object value) {
        return new ColoredBackgroundPanel(this, new BorderLayout(), bg, value);
    }

    @Override
    public Component getListCellRendererComponent(JList list, final Object value, int index, boolean isSelected_,
            boolean cellHasFocus) {
        boolean releaseMode = Column.isReleaseMode();
        boolean isSelected;

        // Outside release mode every row takes the owner's enabled flag as its selection state. In
        // release mode, when that flag and the highlightSelected setting are both on, the list's
        // own selection is used. Otherwise only the row at the popup's selected index counts as
        // selected; with selected index 2, only row 2 is highlighted wherever the mouse is.
        if (!releaseMode)
            isSelected = AlgorithmComboPopup.isEnabledFlagOf(this.owner);
        else if (AlgorithmComboPopup.isEnabledFlagOf(this.owner)
                && AlgorithmComboPopup.selectionContext().config().orderSettings().display().highlightSelected())
            isSelected = isSelected_;
        else
            isSelected = index == AlgorithmComboPopup.getSelectedIndexOf(this.owner);

        JComponent defaultRenderer = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);
        // bg is also the color of the collapsed-group arrow below, even though the panel itself
        // takes the default renderer's background next.
        Color bg = chooseBackground(isSelected, defaultRenderer.getBackground(), value);
        JPanel panel = createPanel(bg, value);

        // the default renderer may choose a different background, so keep it
        Color defaultBackground = defaultRenderer.getBackground();
        panel.setBackground(defaultBackground);
        Font font = getFont();
        JPanel ticketPanel = null;

        boolean isReal = value instanceof OrderType;
        // Values that are not order types get only the default renderer.
        if (!isReal) {
            panel.add(defaultRenderer, BorderLayout.CENTER);
        } else {
            // Outside release mode needPanel starts true, so the info panel is attached for every
            // order type.
            boolean needPanel = !releaseMode && isReal;
            panel.add(defaultRenderer, BorderLayout.CENTER);
            final JPanel infoPnl = new JPanel(new BorderLayout());
            infoPnl.setBackground(defaultBackground);

            OrderType orderType = (OrderType) value;
            boolean infoFlag;
            // For the ticket entry, infoFlag first holds the ticket-hidden setting. In release
            // mode a visible ticket gets its own bordered ticket panel at the east, which skips
            // the info panel below. A hidden ticket falls back to the info-hidden feature, like
            // any other order type.
            if (orderType == OrderType.TICKET) {
                infoFlag = AlgorithmComboPopup.ticketContext().config().ticketSettings().isHidden();
                if (releaseMode && !infoFlag) {
                    ticketPanel = new JPanel(new BorderLayout());
                    ticketPanel.add(AlgorithmComboPopup.getTicketPanel());
                    ticketPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
                    ticketPanel.setBackground(panel.getBackground());
                    ticketPanel.setForeground(panel.getForeground());
                    panel.add(ticketPanel, BorderLayout.EAST);
                } else if (releaseMode) {
                    infoFlag = AlgorithmComboPopup.infoContext().features().isInfoHidden();
                }
            } else {
                infoFlag = AlgorithmComboPopup.infoContext().features().isInfoHidden();
            }

            if (ticketPanel == null) {
                boolean showInfo;
                // In release mode the info panel needs info not hidden, a selected row, and either
                // description text or a badge; outside release mode infoFlag alone decides.
                if (releaseMode)
                    showInfo = !infoFlag && isSelected
                            && (StringUtils.hasText(orderType.description()) || hasBadge(orderType));
                else
                    showInfo = infoFlag;

                if (showInfo) {
                    final InfoPanel ip = InfoPanel.create(font,
                            new OrderTypeInfo(AlgorithmComboPopup.getOrderList(this.owner), orderType));
                    ip.setOpaque(false);
                    infoPnl.add(ip, BorderLayout.EAST);
                    needPanel = true;
                }
            }

            // Starts as the marked flag, which in release mode chooses the marker icon and is then
            // replaced by needPanel; the value at 816 decides whether infoPnl is attached.
            boolean filtered = orderType.isMarked();

            if (releaseMode) {
                if (filtered) {
                    ((JLabel) defaultRenderer).setIcon(contextKey.getIcon(ModernIconSupport.getIconSize(
                            defaultRenderer.getFont(), this.scale)));
                }
                // For a group entry, a collapsed group gets a size-4 arrow in the row color, and
                // an expanded, selected group gets the selection label at the west of the info
                // panel.
                if (OrderType.isGroup((OrderType) value)) {
                    if (OrderType.isCollapsed((OrderType) value)) {
                        panel.add(IconLabel.of(4, bg), BorderLayout.EAST);
                    } else if (isSelected) {
                        infoPnl.add(AlgoPopup.SELECTION_LABEL, BorderLayout.WEST);
                        needPanel = true;
                    }
                }
                filtered = needPanel;
            }

            if (filtered) {
                // BorderLayout holds one component per region, so this EAST add takes the place of
                // any arrow label added above.
                panel.add(infoPnl, BorderLayout.EAST);
            }
        }

        // Adds 5 px when a ticket panel is present, plus 3 px padding; a 120 px preferred width
        // with a ticket becomes 128. The height follows the default renderer's label.
        int width = ticketPanel != null ? 5 : 0;
        width += (panel.getPreferredSize().width + 3);
        panel.setPreferredSize(new Dimension(width, defaultRenderer.getPreferredSize().height));
        // The panel's own background ends up white, replacing the default renderer's color set
        // earlier.
        panel.setBackground(Color.WHITE);
        return panel;
    }

    /**
     * A badge means the order type is marked; outside debug mode the badge feature must also be
     * enabled.
     */
    private boolean hasBadge(final OrderType orderType) {
        if (Column.isDebugMode())
            return orderType.isMarked();
        if (orderType.isMarked())
            return AlgorithmComboPopup.badgeContext().features().isBadgeEnabled();
        else
            return false;
    }

    /**
     * Returns a background color for the given {@code value} and {@code isSelected}.
     * 
     * @param isSelected
     *            {@code true} if the component is selected
     * @param bg
     *            a background color of component
     * @param value
     *            a current value to check
     * @return the chosen "background" color
     */
    private Color chooseBackground(final boolean isSelected, final Color bg, final Object value) {
        // Outside release mode the selected color goes to every row whenever the owner's types
        // include PRESET. In release mode PRESET keeps all rows at bg; otherwise only selected
        // rows that are not filtered groups get the selected color.
        boolean hasPreset = this.owner.orderTypes().contains(OrderType.PRESET);
        if (!Column.isReleaseMode())
            return hasPreset ? AlgoPopup.SELECTED_BACKGROUND : bg;
        if (hasPreset)
            return bg;
        return isFiltered(value) ? bg : isSelected ? AlgoPopup.SELECTED_BACKGROUND : bg;
    }

    /**
     * Returns {@code true} if the value is a group order type contained in the
     * configured filters.
     * 
     * @return {@code true} if the value is filtered
     */
    private boolean isFiltered(Object value) {
        // In debug mode every order type counts as filtered; otherwise only a group whose key is
        // in the configured filters does.
        if (Column.isDebugMode())
            return value instanceof OrderType;
        if (value instanceof OrderType) {
            if (OrderType.isGroup((OrderType) value)) {
                return AlgorithmComboPopup.filterContext().config().filters().contains(((OrderType) value).key());
            }
            return false;
        } else
            return false;
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintCell(g);
    }

    /**
     * The renderer's row is highlighted while its popup shows current items and the row that
     * opens the algorithm cascade is the selected one.
     */
    static boolean checkActive(ComboItemRenderer renderer) {
        // Returns false for a null renderer instead of failing.
        return renderer != null && renderer.owner.isActive() && renderer.owner.isCurrentSelected();
    }

    /** Paints the label: its background when opaque, then its text and icon through its UI. */
    private void paintCell(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // The UI paints on a copy of the Graphics, disposed in finally, so color or transform
        // changes made during painting do not reach the caller's Graphics, even if painting
        // throws.
        if (ui != null) {
            Graphics scratch = g.create();
            try {
                ui.paint(scratch, this);
            } finally {
                scratch.dispose();
            }
        }
    }
}
