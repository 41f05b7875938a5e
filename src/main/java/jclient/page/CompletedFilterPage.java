/*
 * Hosts a CompletedEventFilter above a button row that holds a hide toolbar item and an action
 * button. A PanelStateHandler owns the page's panel state and calls refresh, onFilterChanged and
 * the close-handler setters. refresh loads the EnumFilter's selection into the panel, and onFilter
 * reads it back before calling the OK handler. The page follows MOSAIC font changes while it is
 * registered, and dispose unregisters it.
 */
package jclient.page;

import feature.font.FontChangeEvent;
import feature.font.FontListener;
import feature.font.FontType;

import feature.selector.menu.ConfirmListener;

import norrivio.attribs.history.CompletedEventType;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ComponentFinder;

import jtoolbar.ToolbarItemComponent;

import veldaren.PanelStateHandler;
import veldaren.PanelStateListener;
import veldaren.enumfilter.EnumFilter;
import veldaren.plaf.ThemeManager;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

public class CompletedFilterPage extends JPanel implements PanelStateListener, FontListener {

    private final CompletedEventFilter filterPanel;
    /**
     * Clicking it runs a FilterButtonListener bound to this page.
     */
    private final JButton actionButton = Tags.ACTION.createButton();
    private EnumFilter<CompletedEventType> filter;
    /**
     * okHandler is set through setOkHandler; closeHandler is set by the PanelStateHandler and,
     * when present, replaces filtering in onClose.
     */
    private ConfirmListener okHandler, closeHandler;
    private PanelStateHandler stateHandler;

    public CompletedEventFilter getFilterPanel() {
        return this.filterPanel;
    }

    /**
     * Set the handler to be notified after the selection has been read
     *
     * @param handler the filter OK handler
     */
    public void setOkHandler(ConfirmListener handler) {
        this.okHandler = handler;
    }

    public CompletedFilterPage(JComponent container, boolean squarePanel, EnumFilter<CompletedEventType> filter) {
        this.filter = filter;
        String token = PageState.token();

        // GLOBAL gives the check-list renderer its font-aware UI.
        this.filterPanel = new CompletedEventFilter(FontType.GLOBAL);

        setLayout(new BorderLayout());
        add(this.filterPanel, BorderLayout.CENTER);

        boolean mosaicV2 = ModernLookAndFeel.computeV2Active();
        ToolbarItemComponent hideButton = new HideFilterAction(this, Tags.HIDE,
                mosaicV2 ? Icons.HIDE_V2 : Icons.HIDE).createToolbarItem();
        JPanel bb2 = ComponentUtils.createPanel(2);
        bb2.add(Box.createHorizontalStrut(5));
        bb2.add(hideButton);
        // The 5-unit and 37-unit struts space the hide item and the action button along the row.
        bb2.add(Box.createHorizontalStrut(37));
        bb2.add(this.actionButton);
        this.actionButton.setAlignmentX(0.5f);
        add(bb2, BorderLayout.SOUTH);

        this.actionButton.addActionListener(new FilterButtonListener(this));

        ComponentUtils.setOpaqueRecursive(this, false);
        setOpaque(true);
        setBackground(ThemeManager.instance().getBackground());
        setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        // Created after the content and styling are in place and then given checkEnabled as its
        // enabled test.
        this.stateHandler = new PanelStateHandler(this, container, squarePanel, this);

        this.stateHandler.setEnabledCheck(this::checkEnabled);

        // The font manager keeps this listener until dispose removes it.
        ClientContext.instance().getFontManager().addListener(FontType.MOSAIC, this);

        ComponentUtils.applyFont(FontType.GLOBAL.font(), this);
        ComponentUtils.applyFont(FontType.GLOBAL.font(), this.stateHandler);

        if (token == null)
            StringUtils.update(StringUtils.next());
    }

    /**
     * With a page token present, it destroys the state handler and drops the filter, so a later
     * refresh returns early. It then resets the inner panel and stops font updates.
     */
    public void dispose() {
        String token = PageState.token();
        if (token != null) {
            if (this.stateHandler != null) {
                this.stateHandler.destroy();
                this.stateHandler = null;
            }

            this.filter = null;
        }

        this.filterPanel.onReset();

        ClientContext.instance().getFontManager().removeListener(FontType.MOSAIC, this);
    }

    /**
     * A registered close handler takes priority over applying the filter.
     */
    public void onClose() {
        String token = PageState.token();
        if (token != null)
            if(this.closeHandler != null) {
                this.closeHandler.onOK();
                return;
            }

        onFilter();
    }

    /**
     * Reading the selection first makes getSelectedTypes current before the OK handler runs.
     */
    private void onFilter() {
        String token = PageState.token();
        this.filterPanel.readSelection();

        if (token != null) {
            if(this.okHandler == null)
                return;
        }

        this.okHandler.onOK();
    }

    @Override
    public void setCloseHandler(ConfirmListener closeHandler) {
        this.closeHandler = closeHandler;
    }

    @Override
    public void clearCloseHandler(ConfirmListener closeHandler) {
        this.closeHandler = null;
    }

    /**
     * Reapplies the MOSAIC font and shows the EnumFilter's current selection; it returns early
     * once dispose has cleared the filter.
     */
    @Override
    public void refresh() {
        String token = PageState.token();
        if (token != null) {
            if (this.filter == null)
                return;

            ComponentUtils.applyFont(FontType.MOSAIC.font(), this.filterPanel);
        }

        this.filterPanel.setSelectedTypes(this.filter.getSelected());
    }

    @Override
    public void onFilterChanged() {
        onFilter();
    }

    @Override
    public void updateFont(FontChangeEvent fr) {
        // The font comes from the event's own font type, not from a fixed MOSAIC value.
        Font font = fr.getFontType().font();
        ComponentUtils.applyFont(font, this);
        ComponentUtils.applyFont(font, this.stateHandler);
    }

    /**
     * Looks for TARGET within the state handler's components; with a page token present, the page
     * counts as enabled when it is not found.
     */
    private Boolean checkEnabled() {
        String token = PageState.token();
        boolean found = ComponentFinder.contains(this.stateHandler, ComponentFinder.TARGET);
        if (token != null)
            found = !found;
        return found;
    }
}
