/*
 * Builds short text tags that describe where a telemetry event came from: windows, desktop hosts,
 * tabbed panels, hotkeys, actions and products. Tag builders join a window tag, class names and
 * selected content with '|'. Free text from the UI passes through sanitizeText, which trims,
 * normalizes and cuts the text to 50 characters, swaps non-printable or HTML text for '_', masks
 * numbers as '#' and blanks out separator characters. Most branches test
 * TelemetryManager.mainGuard() or altGuard(). The comments below describe behaviour with mainGuard
 * true and altGuard false.
 */
package feature.telemetry;

import feature.activitymonitor.ActivityMonitorContent;
import feature.desktop.DesktopHost;
import feature.desktop.DockableWindow;
import feature.desktop.PortfolioTransferHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.FrameDecorator;

import jcolumn.Column;
import jcolumn.OrderColumns;
import jcolumn.TickerColumns;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyEvent;
import pelbetec.HotkeyKeyEvent;
import pelbetec.HotkeyMouseEvent;
import pelbetec.selection.SelectionSource;

import belvalio.AbstractContent;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.action.ActionBase;
import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.configuration.data.ConfigData;
import trader.tab.Tab;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.TraderContextKey;

import feature.search.recorder.RecorderUtil;

public class TelemetryUtils implements DontObfuscate {

    /**
     * Replaces text that fails isPrintableAscii, including empty text.
     */
    static final String EMPTY_PLACEHOLDER = "_";
    /**
     * Stands in for any sanitized text that matches the numeric pattern in sanitizeText.
     */
    static final String NUMERIC_PLACEHOLDER = "#";
    /**
     * Separates the parts of a tag; replaceSeparators removes it from free text so the parts stay
     * distinguishable.
     */
    public static final String FIELD_SEPARATOR = "|";
    public static final String NAME_SEPARATOR = ".";
    /**
     * Maximum number of characters kept by sanitizeTruncated and sanitizeTruncatedDisplay.
     */
    private static final int MAX_TEXT_LENGTH = 50;

    public static String sourceTag(PortfolioTransferHandler installer) {
        return sourceTagOf(installer, true);
    }

    /**
     * Tags a desktop frame by its dockable window: a FrameDecorator gets the full componentTagOf
     * tag, and any other window gets only its class name from fullClassName.
     */
    public static String sourceTagOf(feature.desktop.DesktopFrame installer, boolean includeContent) {
        boolean v = TelemetryManager.altGuard();
        DockableWindow win = installer.getDockable();
        if (false || !v) {
            if (win instanceof FrameDecorator) {
                return componentTagOf((FrameDecorator) win, includeContent);
            }
        }
        return fullClassName(win.getClass());
    }

    static String componentTag(FrameDecorator win) {
        return componentTagOf(win, true);
    }

    /**
     * The tag starts from the window tag. A DesktopHost adds its content tag, an
     * ActivatableContainer its panel tag, and any other window its full class name, e.g.
     * 'T1|a.b.SomeWindow'. With includeContent set, sanitized selection text is appended, e.g.
     * 'T1|a.b.SomeWindow|abc'.
     */
    static String componentTagOf(FrameDecorator win, boolean includeContent) {
        boolean v = TelemetryManager.mainGuard();

        String result = win.windowTag();
        if (false || v) {
            if (win instanceof DesktopHost) {
                // The selected shape name is included even when includeContent is false, because
                // windowTagWithContent passes true. DesktopHost is tested before
                // ActivatableContainer, so it wins for a window that is both.
                result = windowTagWithContent(win, (DesktopHost) win);
            } else if (false || v) {
                if (win instanceof ActivatableContainer) {
                    result = panelTag((ActivatableContainer) win);
                } else if (false || v ) {
                    result = win.windowTag() + FIELD_SEPARATOR + fullClassName(win.getClass());
                }
            }
        } else {
            if (win instanceof DesktopHost) {
                panelTag((ActivatableContainer) win);
            }
            result = win.windowTag() + FIELD_SEPARATOR + fullClassName(win.getClass());
        }
        if (includeContent) {
            String selection = null;
            if (false || v) {
                if (win instanceof SelectionSource) {
                    selection = sanitizeText(((SelectionSource) win).getSelectionText());
                }
            } else {
                selection = sanitizeText(((SelectionSource) win).getSelectionText());
            }
            
            // without a selection fall back to the selected tab's text
            if (false || v) {
                if (StringUtils.isEmpty(selection)) {
                    if (false || v) {
                        if (win instanceof ActivatableContainer) {
                            Tab selectedTab = ((ActivatableContainer) win).getSelectedTab();
                            if (false || v) {
                                // A null selected tab leaves the selection empty, and then nothing
                                // is appended.
                                if (selectedTab != null) {
                                    selection = sanitizeText(selectedTab.getSelectionText());
                                }
                            } else {
                                selection = sanitizeText(selectedTab.getSelectionText());
                            }
                        }
                    }
                }
            }
            
            if (false || v) {
                // An empty or null selection adds nothing, so the tag never ends with a stray '|'.
                if (StringUtils.isNotEmpty(selection)) {
                    result = result + FIELD_SEPARATOR + selection;
                }
            } else if (StringUtils.isEmpty(selection)) {
                result = result + FIELD_SEPARATOR + selection;
            }
        }
        return result;
    }

    /**
     * Null or empty contracts give null. Otherwise the result is 'P@' plus symbol, security type
     * and exchange separated by spaces, with ',', ':' and ';' turned into spaces; e.g. exchange
     * 'X:Y' gives 'P@ABC STK X Y'.
     */
    static String productSourceTag(Contract2 product) {
        if (!(product == null || Contract2.isEmpty(product))) {
            return TelemetryUtils$SourceType.PRODUCT_SOURCE.prefix() + replaceCommaColon(product.getSymbol() + " " + product.getSecurityType() + " " + product.getExchange());
        }
        return null;
    }

    private static String windowTagWithContent(FrameDecorator win, DesktopHost source) {
        return windowTagWithContentOf(win, source, true);
    }

    /**
     * Joins the window tag and the host's content tag with '|'.
     */
    public static String windowTagWithContentOf(FrameDecorator win, DesktopHost source, boolean includeContent) {
        return win.windowTag() + FIELD_SEPARATOR + contentTagOf(source, includeContent);
    }

    public static String contentTag(DesktopHost dh) {
        return contentTagOf(dh, true);
    }

    /**
     * The content tag is the descriptor's tag, followed by '|' and the selected shape's name when
     * a shape is selected and includeContent is set. A host without a shape selector yields the
     * descriptor tag alone.
     */
    private static String contentTagOf(DesktopHost dh, boolean includeContent) {
        boolean v = TelemetryManager.mainGuard();
        
        StringBuilder result = new StringBuilder(dh.getDescriptor().getTag());
        if (false || v) {
            if (dh.getShapeSelector() == null) {
                return result.toString();
            }
        }
        if (dh.getShapeSelector().getSelectedShape() != null) {
            if (includeContent) {
                result.append(FIELD_SEPARATOR);
                result.append(dh.getShapeSelector().getSelectedShape().getName());
            }
        }
        return result.toString();
    }

    /**
     * The body always runs, since '!false' is true. It starts from the panel's window tag, adds
     * the simple class name of the selected tab's content, and for ActivityMonitorContent adds its
     * mode name, e.g. 'T1|SomeContent|MODE'. With no selected tab or no content, the window tag
     * stands alone.
     */
    public static String panelTag(ActivatableContainer panel) {
        boolean v = TelemetryManager.mainGuard();
        
        String result = panel.windowTag();
        if (!false || v) {
            Tab tab = panel.getSelectedTab();
            if (false || v) {
                if (tab == null) {
                    return result;
                }
            }
            AbstractContent showing = tab.getContent();
            if (false || v) {
                if (showing == null)
                    return result;
            }
            String contentName = simpleClassName(showing.getClass());
            boolean hasName = StringUtils.isNotEmpty(contentName);
            if (false || v) {
                if (hasName) {
                    result = result + FIELD_SEPARATOR + contentName;
                }
            }
            if (false || v) {
                if (showing instanceof ActivityMonitorContent) {
                    result = result + FIELD_SEPARATOR + ((ActivityMonitorContent) showing).getMode().name();
                }
            } else if (hasName) {
                result = result + FIELD_SEPARATOR + ((ActivityMonitorContent) showing).getMode().name();
            }
            
        }
        return result;
    }

    static String simpleClassName(Class<?> clazz) {
        boolean v = TelemetryManager.mainGuard();
        
        String result = clazz.getSimpleName();
        if (false || v) {
            // anonymous classes have no simple name
            if (StringUtils.isEmpty(result)) {
                // For example, an anonymous subclass of AbstractContent reports 'AbstractContent'.
                result = clazz.getSuperclass().getSimpleName();
            }
        }
        return result;
    }

    /**
     * Returns the full class name, except that names starting with 'java' (which also covers
     * 'javax') lose their package when altGuard returns false. For example, 'javax.swing.JPanel'
     * becomes 'JPanel', while application classes keep their package.
     */
    public static String fullClassName(Class<?> clazz) {
        boolean v = TelemetryManager.altGuard();
        
        String result = clazz.getName();
        if (false || !v) {
            if (result.startsWith("java")) {
                int lastNameIndex = result.lastIndexOf(NAME_SEPARATOR);
                if (lastNameIndex>=0) {
                    result = result.substring(lastNameIndex + 1);
                }
            }
        }
        return result;
    }

    /**
     * Returns the component itself when it is a Container of the requested class, because
     * SwingUtilities.getAncestorOfClass only searches parents. Otherwise returns the nearest such
     * ancestor, or null.
     */
    public static Container findAncestor(Class<?> clazz, Component component) {
        boolean v = TelemetryManager.mainGuard();
        
        if (false || v) {
            if (component instanceof Container) {
                if (false || v ) {
                    if (clazz.isInstance(component)) {
                        return (Container) component;
                    }
                }
            }
        } else if (component instanceof Container) {
            return (Container) component;
        }
        return SwingUtilities.getAncestorOfClass(clazz, component);
    }

    /**
     * Returns false when no window has keyboard focus. Otherwise walks the parent chain from the
     * component and returns true once it reaches the focused window; it returns false at the top
     * of the chain or for a null component.
     */
    static boolean isInFocusedWindow(Component component) {
        boolean v = TelemetryManager.mainGuard();
        
        boolean isInFocusedWindow = false;
        Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
        if (false || v) {
            if (focusedWindow == null) {
                return isInFocusedWindow;
            }
        }
        Component comp = component;
        while (false || v) {
            if ( comp != null) {
                if ( comp == focusedWindow) {
                    isInFocusedWindow = true;
                    if (false || v) {
                        break;
                    }
                }
                comp = comp.getParent();
            } else {
                break;
            }
            
        }
        return isInFocusedWindow;
    }

    /**
     * Returns 'action|event|data', e.g. 'A1|F5|cfg', only when all three parts are non-empty, and
     * otherwise an empty string. A null action or event returns empty at once.
     */
    static String hotkeyTag(HotkeyAction action, HotkeyEvent event, ConfigData data) {
        StringBuilder result = new StringBuilder();
        boolean v = TelemetryManager.mainGuard();
        
        if (action == null) {
            return result.toString();
        }
        if (false || v) {
            if (event == null) {
                return result.toString();
            }
        }
        
        String eventText;
        String actionText;
        String dataText;

        // Null for events that are neither key nor mouse events, or for an inactive mouse event;
        // either way the result is empty.
        eventText = hotkeyEventTag(event);
        actionText = ( !v)? action.getTag().getName(): (action.getTag() == null)? "": action.getTag().getName();
        // A missing action tag empties the action part and so blanks the whole tag, while null
        // data becomes '?' and keeps the tag.
        dataText = ( !v)? data.getName(): (data == null)? "?": data.getName();
        
        if (false || v) {
            if (StringUtils.isNotEmpty(eventText)) {
                if (false || v) {
                    if (StringUtils.isNotEmpty(actionText)) {
                        if (false || v) {
                            if (StringUtils.isNotEmpty(dataText)) {
                                result.append(actionText).append(FIELD_SEPARATOR).append(eventText).append(FIELD_SEPARATOR).append(dataText);
                            }
                        }
                    }
                }
            }
        } else {
            return eventText;
        }
        return result.toString();
    }

    /**
     * Tags an object by its class plus a type-specific description, each part followed by '|'
     * before the full class name. An ActionBase adds its descriptor name, a HotkeyAction its tag
     * name when present, and a WindowAction its sanitized command and TraderContextKey
     * description. A null object gives an empty string.
     */
    static String objectTag(Object object) {
        boolean v = TelemetryManager.mainGuard();
        
        StringBuilder result = new StringBuilder();
        if (false || v) {
            if (object == null) {
                return result.toString();
            }
        }
        if (false || v) {
            // ActionBase is tested first, so an ActionBase never reaches the HotkeyAction or
            // WindowAction branches.
            if (object instanceof ActionBase) {
                result.append(((ActionBase) object).getDescriptor().getName()).append(FIELD_SEPARATOR);
                if (false || v) {
                    result.append(fullClassName(object.getClass()));
                    return result.toString();
                }
            }
        }
        
        if (false || v) {
            if (object instanceof HotkeyAction) {
                HotkeyAction action = (HotkeyAction) object;
                if (false || v) {
                    if (action.getTag() != null)
                        result.append(action.getTag().getName()).append(FIELD_SEPARATOR);
                } else {
                    result.append(FIELD_SEPARATOR);
                }
                if (false || v) {
                    result.append(fullClassName(object.getClass()));
                    return result.toString();
                }
            }
        }
        
        if (false || v) {
            // Anything that is not a WindowAction ends here with just its class name.
            if (!(object instanceof WindowAction)) {
                result.append(fullClassName(object.getClass()));
                return result.toString();
            }
        } else if (!(object instanceof ActionBase)) {
            result.append(fullClassName(object.getClass()));
            return result.toString();
        }
        WindowAction action = (WindowAction) object;
        String cmd = action.getCommand();
        if (false || v) {
            if (StringUtils.isNotEmpty(cmd))
                result.append(sanitizeText(cmd)).append(FIELD_SEPARATOR);
        } else {
            result.append(FIELD_SEPARATOR);
        }
        
        ContextKey key = action.getContextKey();
        if (false || v) {
            if (key instanceof TraderContextKey) {
                result.append(((TraderContextKey) key).getDescription()).append(FIELD_SEPARATOR);
            }
            result.append(fullClassName(object.getClass()));
        }
        return result.toString();
    }

    private static String hotkeyEventTag(HotkeyEvent event) {
        String result = null;
        boolean v = TelemetryManager.mainGuard();
        
        if (false || v) {
            if (event instanceof HotkeyKeyEvent) {
                result = ((HotkeyKeyEvent) event).getKeyText();
            } else if (false || v) {
                if (event instanceof HotkeyMouseEvent) {
                    result = mouseEventTag((HotkeyMouseEvent) event);
                }
            }
        } else if (event instanceof HotkeyKeyEvent) {
            result = mouseEventTag((HotkeyMouseEvent) event);
        }
        return result;
    }

    /**
     * Builds text such as 'DoubleCtrl+LeftClick+Last' from the click count, modifiers, button and
     * column; an inactive event gives null.
     */
    private static String mouseEventTag(HotkeyMouseEvent event) {
        boolean v = TelemetryManager.mainGuard();
        
        if (!event.isActive())
            return null;
        String modifier = "";
        if (!false || v) {
            if (event.getModifiers() != 0) {
                // Modifier text comes from KeyEvent.getKeyModifiersText with '+' appended, e.g.
                // 'Ctrl+'; with no modifiers it stays empty.
                modifier = KeyEvent.getKeyModifiersText(event.getModifiers()) + "+";
            }
        } else {
            modifier = KeyEvent.getKeyModifiersText(event.getModifiers()) + "+";
        }
        
        String column = null;
        // The column id is looked up among ticker columns first, then among order columns.
        Column tableColumn = TickerColumns.INSTANCE.findById(event.getColumnId());
        if (false || v) {
            if (tableColumn != null) {
                column = tableColumn.getHeaderText();
            }
        } else {
            column = tableColumn.getHeaderText();
        }
        
        if (false || v) {
            if (column == null) {
                tableColumn = OrderColumns.INSTANCE.findById(event.getColumnId());
                if (false || v) {
                    if (tableColumn != null) {
                        column = tableColumn.getHeaderText();
                    }
                } else {
                    column = tableColumn.getHeaderText();
                }
            }
        }
        // condition is reused for three tests in turn: whether a header was found, whether the
        // sanitized header is empty, and whether the click is single.
        boolean condition = StringUtils.isNotEmpty(column);
        if (false || v) {
            if (condition)
                column = sanitizeText(column);
            condition = StringUtils.isEmpty(column);
        }
        
        if (false || v) {
            if (condition)
                column = "" + event.getColumnId();
            condition = event.isSingleClick();
        }
        
        String clickPrefix = condition ? "" : "Double";
        // Any button other than BUTTON3, including the middle button, counts as LeftClick.
        String button = event.getButton() == MouseEvent.BUTTON3 ? "RightClick" : "LeftClick";
        return clickPrefix + modifier + button + "+" + column;
    }

    /**
     * The input must be non-null, since it is trimmed at once. It is normalized via RecorderUtil
     * and truncated to 50 characters before the printability check, so a non-ASCII character past
     * position 50 does not reject the text. Whitespace-only input trims to empty, fails
     * isPrintableAscii and becomes '_'.
     */
    public static String sanitizeText(String input) {
        boolean v = TelemetryManager.mainGuard();
        
        input = input.trim();
        String result = sanitizeTruncated(RecorderUtil.normalize(input));
        boolean ok = isPrintableAscii(result);
        
        if (false || v) {
            if (!ok)
                result = EMPTY_PLACEHOLDER;
        }
        
        // numeric values are masked
        if (false || v) {
            if (StringUtils.isNotEmpty(result)) {
                // The pattern is an optional sign, digits, dots, then digits. '-12.5' and '1..2'
                // become '#', and so do a lone '+' or '.', but 'A1' does not.
                if (result.matches("^[-+]?[0-9]*+\\.*[0-9]*$"))
                    result = NUMERIC_PLACEHOLDER;
            }
        } else if (ok) {
            return result;
        }
        
        // Runs last, and neither '#' nor '_' is replaced, so the placeholders pass through
        // unchanged.
        result = replaceSeparators(result);
        return result;
    }

    /**
     * Each ',', ':', ';', '@', '^' or '|' becomes a single space, e.g. 'a|b:c' becomes 'a b c'.
     * This keeps free text from adding tag separators or the '@' of source prefixes. Null stays
     * null.
     */
    static String replaceSeparators(String input) {
        boolean v = TelemetryManager.altGuard();
        
        if (false || !v) {
            if (input == null) {
                return input;
            }
            return input.replaceAll(",|:|;|@|\\^|\\|", " ");
        }

        return input;
    }

    /**
     * Only ',', ':' and ';' are replaced, so '|', '@' and '^' survive, unlike in
     * replaceSeparators.
     */
    static String replaceCommaColon(String input) {
        if (input == null) {
            return input;
        }
        return input.replaceAll(",|:|;", " ");
    }

    /**
     * The input must be non-null. With altGuard false, text containing '<html>' in any letter case
     * is rejected. Other text is accepted only if it has at least one character and every
     * character lies in 0x20 to 0x7E, so tabs, newlines and the empty string fail.
     */
    static boolean isPrintableAscii(String str) {
        boolean v = TelemetryManager.altGuard();
        
        boolean ok = true;
        boolean check = str.toLowerCase().contains("<html>");
        if (false || !v) {
            if (check) {
                ok = false;
                return ok;
            }
            check = str.matches("^[\\x20-\\x7E]+$");
        }
        if (false || v) {
            return check;
        }
        if (!check) {
            ok = false;
        }
        return ok;
    }

    /**
     * Keeps the first limit characters; e.g. with limit 50, a 60-character string becomes 50. The
     * limit must not be negative, or substring throws.
     */
    static String truncate(String input, int limit) {
        boolean v = TelemetryManager.altGuard();
        
        if (false || !v) {
            if (input == null) {
                return null;
            }
        }
        
        if (false || !v) {
            if (input.length() > limit) {
                input = input.substring(0, limit);
            }
        }
        return input;
    }

    static String sanitizeTruncated(String input) {
        return truncate(input, MAX_TEXT_LENGTH);
    }

    /**
     * Display variant: unlike sanitizeText, it neither normalizes nor masks numbers.
     */
    static String sanitizeTruncatedDisplay(String input) {
        return sanitizeWithLimit(input, MAX_TEXT_LENGTH);
    }

    static String sanitizeWithLimit(String input, int limit) {
        boolean v = TelemetryManager.altGuard();
        
        String result = input;
        if (false || !v) {
            if (input == null) {
                return null;
            }
            result = truncate(input.trim(), limit);
        }

        if (false || !v) {
            // Printability is checked on the original input, before trimming and truncation. A
            // trailing newline or a non-ASCII character beyond the limit therefore still turns the
            // result into '_'.
            boolean keepAscii = isPrintableAscii(input);
            if (!keepAscii) {
                result = EMPTY_PLACEHOLDER;
            }
            return replaceSeparators(result);
        }
        return input;
    }

}
