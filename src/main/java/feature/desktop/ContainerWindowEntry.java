/*
 * Collects the child window configurations that belong to one named container window, grouped by
 * desktop tab. The constructor looks up the container's tab configuration. register then accepts
 * only children whose container name matches, resolves their desktop by name or falls back to the
 * default, and records them in the three maps. The getters hand out the live maps, each under two
 * names.
 */
package feature.desktop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.InternalFrameConfiguration;
import belvalio.WindowConfiguration;

import jutils.StringUtils;

public class ContainerWindowEntry {

    private final String name;
    private final WindowConfiguration window;
    private final ContainerTabsConfiguration tabs;
    /**
     * Lists grow in registration order, and registering the same frame twice adds it twice.
     */
    private Map<DesktopConfiguration,List<InternalFrameConfiguration>>  framesByDesktop = new HashMap<DesktopConfiguration,List<InternalFrameConfiguration>>();
    /**
     * If a frame is registered more than once, the last child window registered for it is kept.
     */
    private Map<InternalFrameConfiguration, WindowConfiguration> windowByFrame = new HashMap<InternalFrameConfiguration, WindowConfiguration>();
    /**
     * Every accepted child lands here, even when no internal frame was found for it.
     */
    private Map<DesktopConfiguration,List<WindowConfiguration>> windowsByDesktop = new HashMap<DesktopConfiguration,List<WindowConfiguration>>();

    public Map<DesktopConfiguration, List<InternalFrameConfiguration>> getFramesByDesktop() {
        return framesByDesktop;
    }

    public Map<DesktopConfiguration, List<WindowConfiguration>> getWindowsByDesktop() {
        return windowsByDesktop;
    }

    public Map<InternalFrameConfiguration, WindowConfiguration> getWindowByFrame() {
        return windowByFrame;
    }

    public String getName() {

        return name;
    }

    public WindowConfiguration getWindow() {
        return window;
    }

    public ContainerTabsConfiguration getTabs() {
        return tabs;
    }

    // The same maps and settings under the names the settings helpers use.
    public Map<DesktopConfiguration, List<InternalFrameConfiguration>> getDesktopFrames() { return framesByDesktop; }
    public Map<DesktopConfiguration, List<WindowConfiguration>> getDesktopWindows() { return windowsByDesktop; }
    public Map<InternalFrameConfiguration, WindowConfiguration> getFrameWindows() { return windowByFrame; }
    public WindowConfiguration getWindowConfiguration() { return window; }
    public ContainerTabsConfiguration getTabsConfiguration() { return tabs; }

    public ContainerWindowEntry(String name, WindowConfiguration window){
        this.name = name;
        this.window = window;
        // A null tab configuration makes register ignore every child.
        tabs = Desktops.getContainerTabs(window);
    }

    public void register(WindowConfiguration childWindow){
        String containerName = childWindow.getContainerName();
        // Children with an empty container name, or one that names another container, are skipped.
        if(StringUtils.isEmpty(containerName)) return;
        if(StringUtils.equals(containerName, name) && tabs != null) {
            DesktopConfiguration desktopTab = this.findDesktop(childWindow);

            //find or create list of frames for parent
            String frameKey = Desktops.getFrameKey(childWindow);
            // The frame is looked up among the container window's children by key. When none
            // exists, only windowsByDesktop is updated.
            InternalFrameConfiguration frame = (InternalFrameConfiguration) window.getChild( frameKey );
            if ( frame!=null ) {
                List<InternalFrameConfiguration> list3 = framesByDesktop.get(desktopTab);
                // The list for a desktop is created the first time that desktop is seen.
                if(list3==null) framesByDesktop.put(desktopTab, (list3=new ArrayList<InternalFrameConfiguration>()));
                list3.add(frame);
                windowByFrame.put(frame,childWindow);
            }

            List<WindowConfiguration> list = windowsByDesktop.get(desktopTab);
            if(list==null) windowsByDesktop.put(desktopTab,(list=new ArrayList<WindowConfiguration>()));
            list.add(childWindow);
        }
    }

    /**
     * Returns the first desktop whose name matches the window's desktop name. When the name is
     * empty or nothing matches, it returns the default desktop.
     */
    private DesktopConfiguration findDesktop(WindowConfiguration wi) {
        DesktopConfiguration result = tabs.getDefaultDesktop();

        if(StringUtils.isNotEmpty(wi.getDesktopName()))
            for(DesktopConfiguration di: tabs.getDesktops())
                if(StringUtils.equals(di.getName(),wi.getDesktopName())) return di;

        return result;
    }
}
