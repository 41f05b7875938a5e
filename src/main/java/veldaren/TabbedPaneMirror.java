/*
 * Measures how many tab runs a JtsTabbedPane's tabs wrap into, using an offscreen mirror pane.
 * syncTabs copies titles and icons only when the count or any title or icon differs. It sizes the
 * mirror from the source, strips buttons, insets and gaps through TabPaneHelper, has TabRectLayout
 * lay out the tabs, and then reads the run count from the mirror's UI.
 */
package veldaren;

import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.plaf.TabbedPaneUI;

import jclient.LayoutConfig;

/**
 * Keeps an offscreen copy of a {@code JtsTabbedPane}'s tabs, used to calculate how many tab runs they need.
 */
public class TabbedPaneMirror {
    
    private final JtsTabbedPane mirror;
    private final JtsTabbedPane source;
    private final LayoutConfig config;
    
    /**
     * Constructs a new {@code TabbedPaneMirror}.
     */
    public TabbedPaneMirror(LayoutConfig cfg, JtsTabbedPane source) {
        this.source = source;
        config = cfg;
        mirror = new JtsTabbedPane(source.windowConfigurationProvider(), "Pages", source) {
        };
    }
    
    /**
     * Copies the source's tabs when they differ and returns the number of tab runs they need, or 0 when that can't be calculated.
     */
    public int syncTabs() {
        // A changed count forces a rebuild. Otherwise each index is compared by title and icon,
        // with two nulls counting as equal, and the loop stops at the first difference.
        boolean rebuild = mirror.getTabCount()!= source.getTabCount();
        if (!rebuild) {
            for (int i = 0; i < source.getTabCount(); ++i)
            {
                String text = source.getTitleAt(i);
                String mirrorText = mirror.getTitleAt(i);
                
                Icon icon = source.getIconAt(i);
                Icon iconMirror = mirror.getIconAt(i);
                
                boolean textSame = text == null
                        ? mirrorText == null
                        : text.equals(mirrorText);
                boolean iconSame = icon == null
                        ? iconMirror == null
                        : icon.equals(iconMirror);
                
                rebuild = !textSame || !iconSame;
                if (rebuild)
                    break;
            }
        }
        
        if (rebuild) {
            // Tabs are added without components, because only the tab headers are measured.
            mirror.removeAll();
            for (int i = 0; i < source.getTabCount(); ++i)
                mirror.addTab(source.getTitleAt(i), source.getIconAt(i), null);
        }
        // Selection is copied on every call, even when the tabs are not rebuilt.
        mirror.setSelectedIndex(source.getSelectedIndex());
        
        Rectangle bounds = source.getBounds();
        mirror.setBorder(source.getBorder());
        // The mirror sits at the origin with the source's height and its width less the reserved
        // width. A source 800 wide with 120 reserved is measured at 680.
        mirror.setBounds(new Rectangle(bounds.width - config.getReservedWidth(), bounds.height));
        boolean couldCalculate = false;
        TabbedPaneUI paneUi = mirror.getUI();
        if (paneUi instanceof TabPaneHelper) {
            TabPaneHelper ui = (TabPaneHelper)paneUi;
            // Hiding the buttons, inset and gap means the tab widths come from titles, icons and
            // the border alone.
            ui.setCloseButtonsVisible(false);
            ui.setMenuButtonVisible(false);
            ui.setTabAreaInset(0);
            ui.setLayoutOnly(true);
            ui.setTabGap(0);
            
            LayoutManager layout = mirror.getLayout();
            if (layout instanceof TabRectLayout) {
                ((TabRectLayout)layout).calculateTabRects(source.getTabPlacement(), source.getTabCount());
                couldCalculate = true;
            }
        }
        
        // Returns 0 when the UI or layout lacks the helper types, so 0 means the count is unknown,
        // not that there are no runs.
        return couldCalculate ? mirror.getUI().getTabRunCount(mirror) : 0;
    }
}
