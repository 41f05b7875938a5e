package talrenex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jclient.ClientContext;
import jclient.FontChangeListener;

import jfix.FixEvent;

import trader.common.factory.FactoryWindow;
import trader.common.tag.Tags;

/**
 * The execution window: the session's trades in a table. TradeFlags makes it on first show and
 * forgets it once closed; tables inside register their font listeners with it.
 */
public class ActivityPublisher extends JFrame implements FactoryWindow {

    /** Applies execution events to the window's trades. */
    public final class Controller {
        /** Redraws the trades as they are after the event. */
        public void handle(FixEvent event) {
            if (event != null) {
                model.onDataChanged();
            }
        }
    }

    private final ExecTableModel2 model = new ExecTableModel2();
    private final JTable table = new JTable(model);
    private final Controller controller = new Controller();
    private final List<FontChangeListener> fontListeners = new CopyOnWriteArrayList<>();

    public ActivityPublisher() {
        super(Tags.EXECUTION_WINDOW.getText());
        model.setView(table);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public ExecTableModel2 getTableModel() {
        return model;
    }

    public Controller getController() {
        return controller;
    }

    /** Selects the first trade whose action or description is the title. */
    public void select(String title) {
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRow row = model.rowAt(i);
            if (row != null && (title.equals(row.getDisplayText()) || title.equals(row.getDescriptionText()))) {
                table.getSelectionModel().setSelectionInterval(i, i);
                table.scrollRectToVisible(table.getCellRect(i, 0, true));
                return;
            }
        }
    }

    /** Sizes a window shown for the first time and places it over the main window. */
    public void prepare() {
        if (getWidth() == 0 || getHeight() == 0) {
            setSize(new Dimension(600, 400));
            setLocationRelativeTo(ClientContext.mainWindow());
        }
    }

    /** Restores an iconified window and gives it the focus. */
    public void activate() {
        if (isMinimized()) {
            setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
        }
        requestFocus();
    }

    public boolean isMinimized() {
        return (getExtendedState() & Frame.ICONIFIED) != 0;
    }

    /** Closes the window; its listeners hear it closed. */
    public void destroyWindow(boolean forceRestart) {
        setVisible(false);
        dispose();
    }

    /** Drops the font listeners and the table's rows before the window is forgotten. */
    public void cleanup() {
        fontListeners.clear();
        for (PortfolioRow row : new java.util.ArrayList<>(model.getRows())) {
            model.removeRow(row);
        }
    }

    /** Redraws the trades after combos are to be shown another way. */
    public void onComboDisplayModeChange() {
        model.fireChanged();
    }

    /** Has the listener follow the window's font. */
    public void register(FontChangeListener listener) {
        fontListeners.add(listener);
        listener.onFontChanged(getFont());
    }

    public void unregister(FontChangeListener listener) {
        fontListeners.remove(listener);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (fontListeners != null) {
            for (FontChangeListener l : fontListeners) {
                l.onFontChanged(font);
            }
        }
    }

    /** The id the window's selections are told apart by. */
    public String getDisplayId() {
        return getTitle() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
