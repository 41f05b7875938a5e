package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import belvalio.AbstractContent;

import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.ui.DividerComponent;

import ji18n.Language;

import trader.action.WindowAction;

/**
 * A part of a blotter window (orders, trades, tickets...) shown under a divider titled with the
 * part's name. A part can also be opened in a window of its own; closing that window puts the
 * part back where it was.
 */
public class BlotterFrame<T extends Component> extends DividerComponent {

    /** Client property marking a window that shows a blotter part on its own. */
    private static final String PART_WINDOW = "BlotterFrame.part";

    private final BlotterComponent part;
    private final BlotterWindowTracker windowTracker;
    private final T view;

    public BlotterFrame(BlotterComponent part, BlotterWindowTracker windowTracker, T view) {
        super(part.tag(), view);
        this.part = part;
        this.windowTracker = windowTracker;
        this.view = view;
    }

    public T getView() {
        return view;
    }

    public BlotterComponent getPart() {
        return part;
    }

    public BlotterWindowTracker getWindowTracker() {
        return windowTracker;
    }

    /** An action that opens the part of the content in a window of its own, under the title. */
    public static WindowAction createAction(Object content, BlotterComponent part, String title) {
        return new WindowAction(title) {
            @Override
            public void perform(ActionEvent e) {
                openPart(content, part, title);
            }
        };
    }

    /** A menu item that opens the part of the content in a window of its own. */
    public static JMenuItem createMenuItem(Object content, BlotterComponent part) {
        return new JMenuItem(createAction(content, part, part.tag().getDisplayName()));
    }

    /** The settings path of a blotter layout: plugin tag, localized title and the custom part. */
    public static String buildLayoutNameFor(String pluginTag, String title, String customPart) {
        return pluginTag + ConfigTreeNode.TAB_SEPARATOR + Language.localize(title) + ConfigTreeNode.TAB_SEPARATOR + customPart;
    }

    /**
     * Shows the part in its own window. A content keeps its parts by the part's key; a component is
     * the part itself. A part already shown on its own is brought to the front.
     */
    static void openPart(Object content, BlotterComponent part, String title) {
        Object shown = content instanceof AbstractContent
                ? ((AbstractContent) content).getContent(part.tag().getKey())
                : content;
        if (!(shown instanceof Component)) {
            return;
        }
        Component component = (Component) shown;
        Window current = SwingUtilities.getWindowAncestor(component);
        if (current instanceof JFrame && Boolean.TRUE.equals(((JFrame) current).getRootPane().getClientProperty(PART_WINDOW))) {
            current.toFront();
            return;
        }
        Container home = component.getParent();
        JFrame window = new JFrame(title);
        window.getRootPane().putClientProperty(PART_WINDOW, Boolean.TRUE);
        window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        window.getContentPane().add(component, BorderLayout.CENTER);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // The part goes back to the container it was taken from.
                if (home != null) {
                    home.add(component);
                    home.revalidate();
                    home.repaint();
                }
            }
        });
        if (home instanceof JComponent) {
            ((JComponent) home).revalidate();
            home.repaint();
        }
        window.pack();
        window.setLocationRelativeTo(current);
        window.setVisible(true);
    }
}
