/*
 * Builds a market scanner tab from a desktop XML element. It reads the first Instrument child and
 * accepts only the STK and BOND types. It copies the first FilterAttributes block into the scanner
 * filters. It can also pin the scanner and attach a column layout named after the enclosing
 * desktop. That layout is stored in the shared settings, so later builds for the same desktop find
 * it and reuse it.
 */
package feature.tabs;

import feature.configure.plugins.custom.LayoutNameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import belvalio.AbstractContent;
import belvalio.ScannerContent;

import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

import scanner.Instrument;

import twslaunch.jutils.CollectionUtils2;

final class AdvancedMarketScannerBuilder extends TabBuilder {

    @Override
    public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) {
        ScannerContent content = new ScannerContent();
        Instrument impliedInstrument = readInstrument(element);
        // An element with no Instrument child fails the whole build instead of producing a scanner
        // with no instrument.
        if (impliedInstrument == null) throw new RuntimeException("Missing element Instrument for AdvancedMarketScanner");
        // only bond scanners read a scan code here; stock scanners skip it
        if (!"STK".equals(impliedInstrument.getType())) {
            if ("BOND".equals(impliedInstrument.getType())) {
                // A missing or empty scanCode leaves the content's scan code as it was.
                String code = element.getAttribute("scanCode");
                if (StringUtils.isNotEmpty(code))
                    content.setScanCode(code);

            } else throw new RuntimeException("Unsupported instrumentType for AdvancedMarketScanner: " + impliedInstrument.getType());
        }
        List<FilterAttribute> attributes = readFilterAttributes(element);
        TabUtils.getLogger().info("FilterAttribs received: num=" + attributes.size() + "; list=\n\t" + attributes);
        for (FilterAttribute entry : attributes) {
            // Attributes are applied in document order, the same order they appear under
            // FilterAttributes.
            content.getFilters().setAttribute(FilterAttribute.getKey(entry), FilterAttribute.getValue(entry));
        }
        // The comparison ignores case, so "TRUE" also pins. Any other value, or a missing
        // attribute, leaves the global pinned flag as it was rather than clearing it.
        boolean mainWindow = "true".equalsIgnoreCase(element.getAttribute("pinMarketScanner"));
        if (mainWindow) {
            TabUtils.getSettings().getWindowSettings().getMarketScannerSettings().setPinned(true);
        }
        content.setInstrument(impliedInstrument);
        content.setActive(true);
        boolean dedicatedLayout = "true".equalsIgnoreCase(element.getAttribute("dedicatedColumnLayout"));
        // When restoreLayout returns null, because there is no desktop element or no desktop name,
        // the content gets no layout name.
        if (dedicatedLayout) {
            String layoutName = restoreLayout(element);
            if (StringUtils.isNotEmpty(layoutName))
                content.setLayoutName(layoutName);
        }
        return TabUtils.toTabContent(content);
    }

    /**
     * Returns a layout name derived from the enclosing desktop's name. A scanner layout is created
     * and registered under that name only when none exists yet. Returns null after logging when
     * the desktop or its name cannot be read.
     */
    private String restoreLayout(DomNodeWrapper element) {
        DomNodeWrapper desktopElement = TabUtils.getDesktopElement(element);
        if (desktopElement == null) {
            TabUtils.getLogger().error("AdvancedMarketScannerRestorator: could not obtain desktopElement");
            return null;
        }
        String desktopName = desktopElement.getAttribute("name");
        if (StringUtils.isEmpty(desktopName)) {
            TabUtils.getLogger().error("AdvancedMarketScannerRestorator: null desktopName");
            return null;
        }
        Layout layout = LayoutKeys.SCANNER.getLayout().copy();
        desktopName = LayoutNameUtils.toLayoutName(desktopName);
        Layout etalon = TabUtils.getSettings().getLayouts().findLayout(desktopName);
        // an existing layout with the same name is reused
        if (etalon != null) {
            TabUtils.getLogger().info("AdvancedMarketScannerRestorator: layout already exists: " + desktopName);
            return desktopName;
        }
        layout.setName(desktopName);
        layout.setKey(LayoutKeys.SCANNER.getKey());
        layout.setDisplayLocation(Layout.LayoutDisplayLocation.LOC_SCANNER);
        // The layout is attached and added to the shared layouts before its columns are set, so it
        // stays registered even when no column ids follow.
        layout.attachTo(TabUtils.getSettings());
        TabUtils.getSettings().getLayouts().add(layout);
        TabUtils.getLogger().info("AdvancedMarketScannerRestorator: new Layout created: " + desktopName);
        int[] ids = TabUtils.getColumnIds(element);
        if (ids == null)
            return desktopName;
        // Only two or more ids replace the template columns. For example, ids {3, 7} clear the
        // copied columns and add 3 and 7, while a single id or an empty array keeps the template
        // columns.
        if (ids.length > 1) {
            layout.getColumns().removeAllElements();
            layout.getColumns().addColumns(ids, true);
            TabUtils.getLogger().info(String.format("AdvancedMarketScannerRestorator: populating scanner layout '%s' with columns %s", desktopName, Arrays.toString(ids)));
        }

        return desktopName;
    }

    /**
     * Reads key and value pairs only from the first FilterAttributes child and returns an empty
     * list when there is none. Pairs are kept as read, even when a key or value is missing.
     */
    private List<FilterAttribute> readFilterAttributes(DomNodeWrapper element) {
        List<DomNodeWrapper> list = element.selectNodes("FilterAttributes");
        if (CollectionUtils2.isEmpty(list)) {
            return Collections.emptyList();
        }
        DomNodeWrapper filterAttributesNode = list.get(0);
        list = filterAttributesNode.selectNodes("FilterAttribute");
        final List<FilterAttribute> attributes = new ArrayList<FilterAttribute>();
        for (DomNodeWrapper entry : list) {
            final String key = entry.getAttribute("key");
            final String value = entry.getAttribute("value");
            attributes.add(new FilterAttribute(key, value));
        }
        return attributes;
    }

    private Instrument readInstrument(DomNodeWrapper element) {
        List<DomNodeWrapper> list = element.selectNodes("Instrument");
        if (CollectionUtils2.isEmpty(list)) {
            return null;
        }
        element = list.get(0);
        String name = element.getAttribute("name");
        String type = element.getAttribute("type");
        String marketAgent = element.getAttribute("group");
        String shortName = element.getAttribute("shortName");
        Instrument instrument = new Instrument();
        // Each attribute is set only when non-empty, so absent ones keep the new Instrument's
        // defaults. The group attribute feeds setGroup.
        if (StringUtils.isNotEmpty(name))
            instrument.setName(name);
        if (StringUtils.isNotEmpty(type))
            instrument.setType(type);
        if (StringUtils.isNotEmpty(marketAgent))
            instrument.setGroup(marketAgent);
        if (StringUtils.isNotEmpty(shortName))
            instrument.setShortName(shortName);
        return instrument;
    }
}
