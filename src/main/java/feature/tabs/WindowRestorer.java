/*
 * Rebuilds a WindowConfiguration from a saved window XML element and wraps it in a TabContent that
 * each restored content is linked to. Each child element becomes an AbstractContent, either by
 * instantiating and parsing a known content class or through the ContentRestorer registered for
 * its type attribute. Contents that fail to restore, or that have no resolvable factory name, are
 * logged and skipped. The accepted contents, selected index, tab counts, group and parsed bounds
 * then fill the configuration, and restoreWindow returns null when no content survives, no factory
 * name is found, or the position can't be parsed.
 */
package feature.tabs;

import java.awt.Rectangle;
import java.util.List;

import belvalio.AbstractContent;
import belvalio.BladeTabsConfiguration;
import belvalio.BladeTabsType;
import belvalio.ContentCopySettings;
import belvalio.ListOfContents;
import belvalio.TabPaneConfiguration;
import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import veldaren.plaf.blade.BladeTabsConfigurationUtilities;
import veldaren.plaf.blade.BladeTabsConfigurationUtilities$SaveType;

import jutils.StringJoiner2;
import jutils.StringUtils;

import mivalia.Util;
import mivalia.XmlParser;
import mivalia.parser.DomNodeWrapper;

import org.apache.logging.log4j.spi.AbstractLogger;

class WindowRestorer {

    /**
     * Passed to Flags.getRestorers to look up the ContentRestorer for a content type.
     */
    final Flags restorerRegistry;
    /**
     * Handed to every ContentRestorer.restore call.
     */
    private final TabContext contextFactory;
    private final DomNodeWrapper windowElement;
    private final String windowKey;


    public WindowRestorer(Flags restorerRegistry, String windowKey, DomNodeWrapper windowElement, TabContext contextFactory) {
        this.restorerRegistry = restorerRegistry;
        this.windowKey = windowKey;
        this.windowElement = windowElement;
        this.contextFactory = contextFactory;
    }

    /**
     * Prefixes each message with windowKey and the element's position attribute so that the
     * failing window can be identified in the log.
     */
    private void logWindowError(String msg) {
        Flags.logger().error("Ptabs: " + windowKey + ": window at position " + this.windowElement.getAttribute("position") + ": " + msg);
    }

    public TabContent<WindowConfiguration> restoreWindow() {
        // Starts with a null value that TabContent.assign fills only after the configuration is
        // complete; contents are linked to it before that.
        TabContent<WindowConfiguration> windowData = new TabContent<>(null);
        ListOfContents windowContent = new ListOfContents();

        // Each child element is treated as one content.
        List<DomNodeWrapper> contentNodes = this.windowElement.selectNodes("*");
        // Index into windowContent, not into contentNodes; it stays 0 when no element is marked
        // selected.
        int selectedContentIdx = 0;
        String windowNamePrimary = windowElement.getAttribute("namePrimary");
        String windowFactoryName = null;
        // Stays UNKNOWN unless an accepted content reports a blade tabs type; the last accepted
        // content decides between the multi-pane layout and the plain layout below.
        BladeTabsType windowContainerType = BladeTabsType.UNKNOWN;

        for (DomNodeWrapper contentElement : contentNodes) {
            //creo il contenuto
            Class contentClass = Util.findClass(contentElement.getName(), windowContent.getContentTypes());
            TabContent contentData = null;

            String contentName = contentElement.getAttribute("namePrimary");
            // A known class is instantiated and filled by parsing the element's own XML.
            if (contentClass != null) {
                try {
                    AbstractContent content = (AbstractContent) Util.newInstance(contentClass);
                    XmlParser.parse(content, contentElement.toXmlString());
                    contentData = Flags.wrapContent(content);
                } catch (Exception e) {
                    // contentData stays null, so this element also gets the "did not return
                    // content" message below and is skipped.
                    logWindowError("failed to create content of tws " + contentClass + " class: " + e.getMessage());
                }
            } else {
                // contents without a known class are created by the restorer registered for their type
                String contentType = contentElement.getAttribute("type");
                ContentRestorer restorer = Flags.getRestorers(restorerRegistry).get(contentType);
                if (restorer == null) {
                    logWindowError("failed to create content of " + contentType + " type: restorator not found");
                } else {
                    try {
                        contentData = restorer.restore(contentElement, this.contextFactory);
                        // A restorer can supply the name when the element has no namePrimary
                        // attribute.
                        if (StringJoiner2.isEmpty(contentName)) {
                            contentName = restorer.getDefaultName(contentElement);
                        }
                    } catch (Exception e) {
                        Flags.logger().error(AbstractLogger.CATCHING_MARKER, "Ptabs: content restoration failure", e);
                        logWindowError("resotrator did not return content");
                    }
                }
            }

            // The name is resolved in this order: the window's namePrimary, then the content's
            // name, then the name of the factory in its copy settings. For example, a window
            // without namePrimary whose content is named "Chart" gets "Chart".
            if (!TabContent.isEmpty(contentData)) {
                //risolve il nome del contenuto
                if (StringJoiner2.isEmpty(windowNamePrimary)) {
                    if (!StringJoiner2.isEmpty(contentName)) {
                        windowFactoryName = contentName;
                    } else {
                        ContentCopySettings copySettings = ((AbstractContent) contentData.getValue()).getCopySettings();
                        if (copySettings.getFactory() != null) {
                            windowFactoryName = copySettings.getFactory().getName();
                        }
                    }
                } else {
                    windowFactoryName = windowNamePrimary;
                }

                // windowFactoryName carries over between iterations, so a content with no name of
                // its own can still be accepted under a name resolved for an earlier content.
                if (StringJoiner2.isEmpty(windowFactoryName)) {
                    logWindowError("unknown factory for " + contentData);
                } else {
                    windowContent.add((AbstractContent) contentData.getValue());
                    windowContainerType = ((AbstractContent) contentData.getValue()).getBladeTabsType();
                    contentData.linkTo(windowData);
                }
            } else {
                logWindowError("resotrator did not return content");
            }

            // Checked for every element, but it points at the last accepted content, so a selected
            // element that failed selects the one before it. For example, A accepted followed by B
            // selected but failed gives index 0.
            boolean contentSelected = "true".equalsIgnoreCase(contentElement.getAttribute("selected"));
            if (contentSelected && !windowContent.isEmpty()) {
                selectedContentIdx = windowContent.size() - 1;
            }
        }

        if (!windowContent.isEmpty()) {


            if (StringJoiner2.isEmpty(windowFactoryName)) {
                logWindowError("primary name not detected");
                return null;
            }

            WindowConfiguration mainWindowData = new WindowConfiguration(windowFactoryName, "0");
            mainWindowData.setActive(true);
            mainWindowData.setEnabled(true);

            //se il contenuto è un multipannello
            if (windowContainerType != BladeTabsType.UNKNOWN) {
                BladeTabsConfiguration bladeTabsData = new BladeTabsConfiguration(windowContainerType);
                // Tab counts use the number of child elements, including skipped ones, so they can
                // exceed windowContent.size().
                bladeTabsData.setTabCount(contentNodes.size());
                bladeTabsData.setContents(windowContent);
                bladeTabsData.setSelectedIndex(selectedContentIdx);

                // In this layout all contents travel in bladeTabsData, and only the selected one
                // is added to the window directly.
                BladeTabsConfigurationUtilities.save(mainWindowData, bladeTabsData, BladeTabsConfigurationUtilities$SaveType.Default);
                if (!windowContent.isEmpty()) {
                    mainWindowData.addContent(windowContent.get(selectedContentIdx));
                }
            } else {
                for (AbstractContent content : windowContent) {
                    mainWindowData.addContent(content);
                    // Only the first content is added when Flags.state() is non-null.
                    if (Flags.state() != null) {
                        break;
                    }
                }
            }

            TabPaneConfiguration windowContentData = new TabPaneConfiguration();
            windowContentData.setTabCount(contentNodes.size());
            windowContentData.setSelectedIndex(selectedContentIdx);
            // The selection and count are stored under the "Pages" tab pane key in both layouts.
            mainWindowData.putTabPane("Pages", windowContentData);

            String windowGroupSrc = this.windowElement.getAttribute("group");
            if (StringUtils.isNotBlank(windowGroupSrc)) {
                try {
                    // The group attribute must be an integer id that WindowGroup.fromId accepts; a
                    // parse failure or any exception from fromId is logged and the group is left
                    // unset.
                    mainWindowData.setGroup(WindowGroup.fromId(Integer.parseInt(windowGroupSrc)));
                } catch (Exception e) {
                    logWindowError("window has invalid group: " + windowGroupSrc);
                }
            }

            // A position that can't be parsed drops the whole window even though its contents were
            // restored; only a parsed position lets the configuration be assigned into windowData.
            Rectangle windowPos = Flags.parsePosition(windowElement);
            if (windowPos != null) {
                mainWindowData.setBounds(windowPos);
                TabContent.assign(windowData, mainWindowData);
            } else {
                logWindowError("window skipped, position can not be parsed to a valid location");
                windowData = null;
            }
        } else {
            logWindowError("window skipped because there were no contents to restore");
            windowData = null;
        }

        return windowData;
    }

}
