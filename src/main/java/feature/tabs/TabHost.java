package feature.tabs;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import feature.desktop.BotAction;
import feature.desktop.FrameAction;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopFrame;
import feature.desktop.DesktopHost;
import feature.desktop.FrameTarget;
import feature.desktop.FrameVisitor;
import feature.desktop.TabLayout;

import jutils.ListenerList;

import trader.tab.TabTransfer;

/**
 * One tab of a desktop window: the area its frames live in, its name and configuration, the
 * frame selection and the listeners told when the tab is activated, moved or closed.
 */
public interface TabHost extends FrameTarget {

    JComponent asComponent();

    String getTabName();

    void setTabName(String tabName);

    String getFirstTabName();

    /** The names of the frames in the tab, comma separated, with the window tag when asked. */
    String buildTabNames(boolean includeWindowTag);

    void selectTab(String name);

    DesktopConfiguration getConfiguration();

    void saveConfiguration(WindowConfiguration windowConfiguration, String key);

    void setHost(DesktopHost host);

    TabLayout getTabLayout();

    ListenerList<TabListener> getTabListeners();

    boolean isBlank();

    boolean isStarted();

    void start();

    void activate(boolean raiseGroups);

    void deactivate();

    boolean isHostActive();

    boolean isHostActiveWindow();

    boolean isWindowActive();

    boolean isResizing();

    void setSuspended(boolean suspended);

    void setBusy(boolean busy);

    void destroy(boolean discard, String name);

    void closeAll();

    JInternalFrame getActiveFrame();

    DesktopFrame findActiveFrame();

    void setCurrentFrame(DesktopFrame frame);

    void selectFrame(JInternalFrame frame);

    void activateFrame(DesktopFrame frame);

    void removeFrame(JInternalFrame frame);

    List<DesktopFrame> getFrames();

    List<JComponent> getVisibleComponents();

    void forEachFrame(FrameAction action);

    void addListener(BotAction listener);

    void removeListener(BotAction listener);

    WindowGroup mostCommonGroup(WindowGroup windowGroup);

    void placeComponent(JComponent component, Rectangle rectangle, boolean select, boolean autoPlace, boolean revalidate);

    void handleTabTransfer(TabTransfer transfer);

    WindowEvent createFocusEvent(WindowEvent windowEvent);

    void setFrameCursor(Cursor cursor);

    void showContextMenu();

    Rectangle getContentBounds();

    Rectangle getRawBounds();

    int getUsableWidth();

    boolean hasOverlap(Rectangle rectangle);

    Rectangle adjustRect(Rectangle rectangle);

    Rectangle toScreenRect(Rectangle rectangle);

    void expandBounds(Rectangle rectangle);

    void expandDirty(Rectangle rectangle);

    void repaintRegion(Rectangle rectangle);

    void shiftContent(int dx, int dy);

    /** The desktop window the tab belongs to. */
    /** The workspace the tab's desktop window belongs to. */
    default feature.desktop.Workspace workspace() {
        return feature.desktop.Workspace.current();
    }

    /** The panel the tab adds to the desktop's bottom bar while selected; none by default. */
    default javax.swing.JPanel getExtraPanel() {
        return null;
    }

    default DesktopHost getDesktop() {
        return getHost();
    }

    default DesktopHost getDesktopHost() {
        return getHost();
    }

    /** The desktop of the tab that is selected: this tab's own desktop. */
    default DesktopHost getSelectedTab() {
        return getHost();
    }

    /** The settings that describe the tab: its name, kind and bars. */
    default DesktopConfiguration getDescriptor() {
        return getConfiguration();
    }

    default DesktopConfiguration getSettings() {
        return getConfiguration();
    }

    /** The key the tab's settings are saved under. */
    default String getId() {
        return getConfiguration().getName();
    }

    default String getTitle() {
        return getTabName();
    }

    /** The tab's name, as usage reports show it. */
    default String getName() {
        return getTabName();
    }

    default JComponent getDesktopComponent() {
        return asComponent();
    }

    default Component getComponent() {
        return asComponent();
    }

    default ListenerList<TabListener> getListeners() {
        return getTabListeners();
    }

    /** All tabs of the desktop window this tab belongs to. */
    default List<TabHost> getTabs() {
        return getHost().getTabController().getTabs();
    }

    /** Whether a new page can be opened in the tab: it runs and its window is editable. */
    default boolean canOpen() {
        return isStarted() && !getHost().isReadOnly();
    }

    /** Closes the tab; unless discarded, it is saved as a closed tab under the title. */
    default void close(boolean discard, String title) {
        destroy(discard, title);
    }

    /** Calls the visitor with every frame of the tab. */
    default void visit(FrameVisitor visitor) {
        for (DesktopFrame frame : getFrames()) {
            visitor.onWindow(frame);
        }
    }


    /** Same as getConfiguration. */
    default DesktopConfiguration aa() {
        return getConfiguration();
    }

    /** Places the component in the tab, selected and laid out where room is free. */
    default void a(JComponent component) {
        placeComponent(component, new Rectangle(component.getPreferredSize()), true, true, true);
    }

    /** A new watchlist tab for this desktop tab, showing an empty watchlist page until one is opened in it. */
    default trader.qx.TransparentPanelFactory createTab() {
        return new trader.qx.TransparentPanelFactory(new trader.qx.QuoteMatrixContent());
    }
}
