package feature.buttons;

import feature.group.GroupEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import trader.common.buttons.InternalButtonPanel;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.button.ButtonsMgr;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The view of a buttons window: the buttons of its group, in a row or on the group's grid. The
 * buttons act on the selection of the window the link group last changed in (the "tree"); a
 * pressed disabled button logs why the buttons are disabled.
 */
public class ButtonsWindowModel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonsWindowHost host;

    /** The notes logged when a disabled button is used. */
    private final ButtonConstants notes = new ButtonConstants();

    private final ButtonClickLogger clickLogger = new ButtonClickLogger(notes);

    private InternalButtonPanel buttons;

    /** The selection the buttons act on; null until the link group changes. */
    private HotkeySelection tree;

    private boolean disposed;

    /** Makes the buttons again once the group's buttons were changed, e.g. on its settings page. */
    private final Observer buttonsObserver = (source, arg) -> SwingUtilities.invokeLater(this::reload);

    public ButtonsWindowModel(ButtonsWindowHost host) {
        super(new BorderLayout());
        this.host = host;
        setOpaque(false);
        ButtonsMgr buttonsMgr = host.getSettings().getButtonsMgr();
        if (buttonsMgr != null) {
            buttonsMgr.addListener(buttonsObserver);
        }
        reload();
    }

    /** The host of the window the view belongs to. */
    static ButtonsWindowHost getHost(ButtonsWindowModel model) {
        return model.host;
    }

    /** The selection the buttons act on; null until the link group changed. */
    static HotkeySelection getTree(ButtonsWindowModel model) {
        return model.tree;
    }

    /** The buttons panel shown. */
    public InternalButtonPanel getButtons() {
        return buttons;
    }

    /** Makes the buttons again from the group's settings: layout, buttons and font. */
    public void reload() {
        if (disposed) {
            return;
        }
        ButtonGroupSettings settings = host.getSettings();
        if (buttons != null) {
            buttons.dispose();
            remove(buttons);
        }
        String name = settings.getName();
        buttons = settings.isShowAsGrid()
            ? new InternalButtonPanel(name, null, settings.getGridRows(), settings.getGridColumns(),
                settings.getCellWidth(), settings.getCellHeight())
            : new InternalButtonPanel(name, null, false);
        buttons.setDisabledListener(() -> notes.addMessage("All buttons of " + name + " are disabled for the selection"));
        buttons.setButtons(settings.getButtonsMgr());
        if (settings.getFontSettings() != null && settings.getFontSettings().font() != null) {
            applyFont(buttons, settings.getFontSettings().font());
        }
        watchButtons(buttons);
        add(buttons, BorderLayout.CENTER);
        selectionChanged();
        revalidate();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (buttons != null && font != null) {
            applyFont(buttons, font);
        }
    }

    /**
     * The link group changed: the buttons now act on the selection of the window the change came
     * from, or on the group's contract when that window has no selection of its own.
     */
    public void onGroupChanged(GroupEvent event) {
        if (disposed || event == null) {
            return;
        }
        HotkeySelection source = selectionOf(event.getWindow());
        tree = source != null ? source : new EventSelection(event, host.getHotkeyHandler());
        selectionChanged();
    }

    /** Stops the buttons; the view is not used again. */
    public void dispose() {
        disposed = true;
        tree = null;
        ButtonsMgr buttonsMgr = host.getSettings().getButtonsMgr();
        if (buttonsMgr != null) {
            buttonsMgr.removeListener(buttonsObserver);
        }
        notes.clearMessages();
        if (buttons != null) {
            buttons.dispose();
        }
        removeAll();
    }

    private void selectionChanged() {
        notes.clearMessages();
        SelectionGroup group = tree == null ? null : tree.getGroup();
        if (group == null || group == SelectionGroup.NONE || group.isEmpty()) {
            notes.addMessage("Nothing is selected in the linked windows");
        }
        buttons.selectionChanged(group);
    }

    /** The selection of the active tab of the window, when it has one. */
    private static HotkeySelection selectionOf(Window window) {
        if (!(window instanceof ActivatableContainer)) {
            return null;
        }
        Tab tab = ((ActivatableContainer) window).getActiveTab();
        HotkeySelection selection = tab == null ? null : tab.getSelectionProvider();
        return selection == null || selection == HotkeySelection.NONE ? null : selection;
    }

    private void watchButtons(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton) {
                c.removeMouseListener(clickLogger);
                c.addMouseListener(clickLogger);
            } else if (c instanceof Container) {
                watchButtons((Container) c);
            }
        }
    }

    private static void applyFont(Container container, Font font) {
        container.setFont(font);
        for (Component c : container.getComponents()) {
            if (c instanceof Container) {
                applyFont((Container) c, font);
            } else {
                c.setFont(font);
            }
        }
    }

    /** The selection made of a link group change alone: its contract, in the button group context. */
    private static final class EventSelection implements HotkeySelection {
        private final SelectionGroup group;
        private final HotkeyHandler2 handler;

        EventSelection(GroupEvent event, HotkeyHandler2 handler) {
            HotkeySelection2[] items = { event };
            this.group = new SelectionGroup(items, Context.BUTTON_GROUP, items);
            this.handler = handler;
        }

        @Override
        public Context getContext() {
            return Context.BUTTON_GROUP;
        }

        @Override
        public HotkeyHandler2 getHandler() {
            return handler;
        }

        @Override
        public SelectionGroup toSelection() {
            return group;
        }

        @Override
        public SelectionGroup getGroup() {
            return group;
        }
    }
}
