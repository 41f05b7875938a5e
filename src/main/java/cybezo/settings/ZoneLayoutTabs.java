/*
 * Builds a tabbed editor with one layout-editing tab per quote zone: the fixed quote zone first,
 * then each QuoteZone that reports itself configurable. For every zone, addZoneTab keeps the
 * zone's layout, its editor panel and its button in a ZoneLayoutEntry, and stores a working copy,
 * with this window's config applied, in layouts. applyChanges warns if any entry changed and
 * applies each entry. When the primary or secondary color differs from the last recorded one, it
 * also resets the zones and re-applies every stored copy.
 */
package cybezo.settings;

import com.ib.chart.charting.quote.QuoteZone;

import feature.configure.data_holders.layout.LayoutEditorOptions;
import feature.configure.data_holders.layout.LayoutEditorPanel;
import feature.configure.data_holders.layout.SetTargetFromMaxPctButton;
import feature.messages.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jcolumn.Layout;

import ji18n.Language;

import veldaren.OrderPanel;
import veldaren.TabbedPane;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class ZoneLayoutTabs extends TabbedPane {
    
    private final ChartWindowConfig config;
    
    public ZoneLayoutTabs( ChartWindowConfig config) {
        this.config = config;
        
        // The quote zone gets a null config, so zone.layout receives null for it, while
        // configurable zones receive this window's config.
        addZoneTab( OrderPanel.QUOTE_ZONE, null );
        for (QuoteZone o : QuoteZone.values() ) {
            if (o.configurable() ) {
                addZoneTab(o, config);
                }
            }
        
        // select the first tab if one exists
        if ( getTabCount() > 0) {
            setSelectedIndex( 0);
        }

        
        // Baseline colors that applyChanges compares against to decide whether zones must be
        // reset.
        lastPrimaryColor = config.colorSettings().primary().color();
        lastSecondaryColor = config.colorSettings().secondary().color();
    }
    
    public void reload() {
        for ( ZoneLayoutEntry cf : zoneEntries) {
            cf.reload();
        }
    }
    
    public void applyChanges() {
        warnIfChanged();
        for ( ZoneLayoutEntry cf : zoneEntries ) {
            cf.apply();
        }
        
        Color caLeft = config.colorSettings().primary().color();
        Color caRight = config.colorSettings().secondary().color();
        
        // Either color changing is enough: changing only the secondary color still resets all
        // zones and re-applies every copy in layouts.
        boolean zonesRequireReset = false;
        if ( ! StringUtils.areEqual( caLeft, lastPrimaryColor) ) {
            zonesRequireReset = true;
        }
        if ( ! StringUtils.areEqual( caRight, lastSecondaryColor) ) {
            zonesRequireReset = true;
        }
        
        if (zonesRequireReset) {
            config.resetZones();
            
            for ( Layout o : layouts ) {
                config.applyLayout( o);
            }
        }
        
        // Recorded after the reset so the next call reacts only to color changes made after this
        // one.
        lastPrimaryColor = config.colorSettings().primary().color();
        lastSecondaryColor = config.colorSettings().secondary().color();
    }
    
    private Color lastPrimaryColor;
    private Color lastSecondaryColor;
    
    public void clearLayouts() {
        // Copies are only added in the constructor, so after this a color change in applyChanges
        // resets zones but re-applies nothing.
        layouts.clear();
        for ( ZoneLayoutEntry cf : zoneEntries) {
            cf.clear();
        }
    }
    
    
    // ----------------------------------------------------------------------------
    // initialize components
    // ----------------------------------------------------------------------------
    private void addZoneTab(QuoteZone zone, ChartWindowConfig config) {
        Layout l = zone.layout( config);
        
        Layout layoutCopy = l.definition().createLayout();
        layoutCopy.setClientContext( getDefaultSettings() );
        
        this.config.applyLayout( layoutCopy );
        
        layouts.add(layoutCopy);
        
        SetTargetFromMaxPctButton bmp = new SetTargetFromMaxPctButton( l, false, true);
        
        // The panel is given the zone layout's columns, the definition's defaults and the copy's
        // columns as the edited set, and it shares bmp's selection.
        LayoutEditorPanel lc = new LayoutEditorPanel( 
                new LayoutEditorOptions()
                    .layoutColumns( l.columns())
                    .defaultColumns( l.definition().defaultColumns() )
                    .editedColumns( layoutCopy.columns() )
                    .selection( bmp.selection() )
                    .editable( true)
                );
        
        
        ComponentUtils.initialize( lc );
        
        // Entries are what reload, apply, isChanged and clear go through, in tab order.
        zoneEntries.add( new ZoneLayoutEntry( l, lc, bmp ) );
        
        add( Language.get( zone.label() ), lc);
    }
    
    private static ClientContext getDefaultSettings() {
        return ClientContext.instance();
    }

    // ----------------------------------------------------------------------------
    // show a warning if any layout changed
    // ----------------------------------------------------------------------------
    private void warnIfChanged() {
        // Stops at the first changed entry, so only one warning is shown however many changed; it
        // is parented on this component's window, or null if there is none yet.
        boolean changed = false;
        for ( ZoneLayoutEntry cf : zoneEntries ) {
            if ( cf.isChanged() ) {
                changed = true;
                break;
            }
        }
        
        if ( changed) {
            Messages.LAYOUT_CHANGED.show( SwingUtilities.getWindowAncestor( this) );
        }
    }
    
    private final List<ZoneLayoutEntry> zoneEntries = new ArrayList();
    
    private final List<Layout> layouts = new ArrayList();
}
