/*
 * Wraps the JavaFX HTMLEditor as the journal's rich-text editor and replaces its stock toolbars
 * with one whose buttons use the Swing theme's icons and tooltips. Icons are taken from UIManager,
 * scaled to the journal font, and converted from AWT images to JavaFX images through an in-memory
 * PNG. Font changes, HTML loads and listener changes are queued onto the JavaFX thread with
 * Platform.runLater, where the page style sheet and control sizes are rebuilt. Package helpers
 * reach the editor's state and its font-size, HTML and link operations through the static
 * accessors.
 */
package feature.journal.ui;

import com.sun.javafx.webkit.Accessor;
import com.sun.webkit.WebPage;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.FontChangeListener;

import veldaren.html.HtmlColors;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * WebView based editor handles partial HTML formatting.
 */
public class JournalHtmlEditor extends HTMLEditor implements TextTarget {

    private static final Logger logger = LogManager.getLogger(JournalHtmlEditor.class);

    /**
     * Controls are styled this many pixels smaller than the page text: a 14 pt journal font gives
     * toolbar buttons -fx-font-size: 11px.
     */
    private static final int fontSizeOffset = 3;
    /**
     * Base icon size passed with the editor font to ComponentUtils.iconSize, so icons scale with
     * the journal font.
     */
    private static final int iconSize = 13;
    private static final String imageFormat = "png";
    /**
     * Wraps the base64 body CSS so WebEngine can load it as a user style sheet without any file.
     */
    private static final String dataUrlTemplate = "data:text/css;charset=utf-8;base64,%s";
    private static final String bodyStyleTemplate = " body { background-color: %s; color: %s; font-family: %s; font-size: %spx; }";

    private static final String darkSkinPath = "skin/journal_editor_dark.htmt";
    private static final String lightSkinPath = "skin/journal_editor_light.htmt";
    private static final String fontSizeStyleTemplate = "-fx-font-size: %spx";
    private static final String gridPaneSelector = "GridPane";
    private static final String webViewSelector = "WebView";
    private static final String toolBarSelector = "ToolBar";
    private static final String buttonSelector = "Button";
    private static final String toggleButtonSelector = "ToggleButton";

    private static final String boldStyleClass = "html-editor-bold";
    private static final String italicStyleClass = "html-editor-italic";
    private static final String fontSizeCommand = "fontSize";
    private static final String linkTemplate = "<a href=\"%s\">%s</a>";

    /**
     * Marker in the insert script that is replaced by the escaped markup before the script runs.
     */
    private static final String htmlPlaceholder = "####html####";
    /**
     * Inserts the markup as a parsed fragment at the first selection range, with a fallback for
     * engines that offer document.selection instead.
     */
    private static final String insertHtmlScript = "function insertHtmlAtCursor(html) {\n" +
            " var range, node;\n" +
            "  if (window.getSelection && window.getSelection().getRangeAt) {\n" +
            "   range = window.getSelection().getRangeAt(0);\n" +
            "   node = range.createContextualFragment(html);\n" +
            "   range.insertNode(node);\n" +
            "  } else if (document.selection && document.selection.createRange) {\n" +
            "   document.selection.createRange().pasteHTML(html);\n" +
            "  }\n" +
            "} " + "insertHtmlAtCursor('" + htmlPlaceholder + "')";

    private final AlgoHintState context;
    private final JournalHTMLEditor.ViewMode viewMode;
    /**
     * Handler supplied at construction; helper classes read it back through getHandler.
     */
    private final EventHandler<Event> handler;

    private final ToolBar toolBar = new ToolBar();

    /**
     * Font listener registered with the client font manager in the constructor, keyed by the
     * context's font settings.
     */
    private final FontChangeListener registration = new JournalFontListener(this);

    public JournalHTMLEditor.ViewMode getViewMode() {
        return viewMode;
    }

    protected int getFontSizeOffset() {
        return fontSizeOffset;
    }

    protected int getIconSize() {
        return iconSize;
    }

    private Font editorFont() {
        return context.fontSettings().font();
    }

    public JournalHtmlEditor(JournalHTMLEditor.ViewMode viewMode, AlgoHintState context, EventHandler<Event> handler) {
        this.viewMode = viewMode;
        this.context = context;
        this.handler = handler;
        ClientContext.instance().fontManager().addFontListener(this.context.fontSettings(), registration);
    }

    /**
     * Defers restyling to the JavaFX thread, where node lookups and WebEngine calls belong.
     */
    public void onFontChanged(Font font) {
        Platform.runLater(() -> applyFont(font));
    }

    /**
     * Needs the HTMLEditor skin to be built, since nodes are found by CSS selector; without a
     * WebView it only logs an error and leaves every control unstyled.
     */
    private void applyFontStyles(Font font) {
        WebView web = (WebView) lookup(webViewSelector);
        int fontSize = font.getSize();
        String fontFamily = font.getFamily();
        if (web != null) {
            // Page background and text colours come from the Swing theme so the page matches the
            // surrounding cards.
            String painted = HtmlColors.toHtml(UIManager.getColor("BASE.card.background"));
            String charred = HtmlColors.toHtml(UIManager.getColor("BASE.textPrimary.foreground"));

            // For example, family Arial at size 14 yields the CSS " body { ... font-family:
            // Arial; font-size: 14px; }", which is placed into the URL as UTF-8 base64.
            String css = String.format(bodyStyleTemplate, painted, charred, fontFamily, fontSize);
            // This local shadows the listener field of the same name and holds only the data URL.
            String registration = String.format(dataUrlTemplate, Base64.getEncoder().encodeToString(css.getBytes(StandardCharsets.UTF_8)));
            web.getEngine().setUserStyleSheetLocation(registration);
            // Buttons, toggle buttons and toolbars all get the reduced size, so the whole toolbar
            // shrinks and grows with the font.
            String fontStyle = String.format(fontSizeStyleTemplate, fontSize - getFontSizeOffset());

            // With flags() set, only the page style sheet is applied and the controls keep their
            // current style.
            if (AlgoHintState.flags() != null) {
                return;
            }
            for (Node button : lookupAll(buttonSelector)) {
                button.setStyle(fontStyle);
                if (AlgoHintState.flags() != null) {
                    return;
                }
            }
            for (Node button : lookupAll(toggleButtonSelector)) {
                button.setStyle(fontStyle);
                if (AlgoHintState.flags() != null) {
                    return;
                }
            }
            for (Node node : lookupAll(toolBarSelector)) {
                node.setStyle(fontStyle);
                if (AlgoHintState.flags() != null) {
                    return;
                }
            }
        } else {
            logger.error("JournalHTMLEditor: user css is ignored, missed web view.");
        }
    }

    /**
     * Converts each toolbar image, then queues the toolbar build on the JavaFX thread, which needs
     * the editor's skin nodes to look up.
     */
    public void loadIcons() {
        Image add = (Image)UIManager.get("BASE.image.textPlus");
        toIconView(add);

        Image minus = (Image)UIManager.get("BASE.image.textMinus");
        toIconView(minus);

        Image link = (Image)UIManager.get("BASE.image.link");
        toIconView(link);

        Image image = (Image)UIManager.get("BASE.image.image");
        toIconView(image);

        Image bold = (Image)UIManager.get("BASE.image.bold");
        toIconView(bold);

        Image italic = (Image)UIManager.get("BASE.image.italic");
        toIconView(italic);

        Platform.runLater(this::initToolBar);
    }

    /**
     * Order matters: the stock toolbars are hidden before ours joins the grid pane, so
     * hideNodes(toolBarSelector) cannot reach our own bar. Buttons appear as grow, shrink, bold,
     * italic, link, image.
     */
    @SuppressWarnings("Duplicates")
    public void buildToolBar() {
        // hide the default tool bars
        hideNodes(toolBarSelector);

        // attach our tool bar to the first grid pane found
        for (Node node : lookupAll(gridPaneSelector)) {
            if (AlgoHintState.flags() != null) {
                StringUtils.setFlag(StringUtils.flag());
                break;
            }
            // Only the first GridPane found gets the toolbar; the break stops it from being moved
            // to a later pane.
            if (node instanceof GridPane) {
                GridPane gridPane = (GridPane) node;
                gridPane.getChildren().add(toolBar);
                break;
            }
        }

        // Increase font size
        Button increaseFont = new Button();
        ImageView iconPlus = toIconView((Image)UIManager.get("BASE.image.textPlus"));
        increaseFont.setTooltip(new ActionHandler(this, Tags.INCREASE_FONT.text()));
        increaseFont.setGraphic(iconPlus);
        increaseFont.setOnAction(new Checks(this));
        toolBar.getItems().add(increaseFont);

        // Decrease font size
        Button decreaseFont = new Button();
        ImageView iconMinus = toIconView((Image)UIManager.get("BASE.image.textMinus"));
        decreaseFont.setTooltip(new ActionHandler(this, Tags.DECREASE_FONT.text()));
        decreaseFont.setGraphic(iconMinus);
        decreaseFont.setOnAction(new DecreaseFontListener(this));
        toolBar.getItems().add(decreaseFont);

        // Bold
        addToggleButton(toggleButtonSelector, boldStyleClass, toIconView((Image)UIManager.get("BASE.image.bold")), Tags.BOLD.text());

        // Italic
        addToggleButton(toggleButtonSelector, italicStyleClass, toIconView((Image)UIManager.get("BASE.image.italic")), Tags.ITALIC.text());

        // Create the HTML link
        Button insertLink = new Button();
        ImageView link = toIconView((Image)UIManager.get("BASE.image.link"));
        insertLink.setTooltip(new ActionHandler(this, Tags.INSERT_LINK.text()));
        insertLink.setGraphic(link);
        insertLink.setOnAction(new LinkListener(this, insertLink));
        toolBar.getItems().add(insertLink);


        // Insert an image
        Button insertImage = new Button();
        ImageView image = toIconView((Image)UIManager.get("BASE.image.image"));
        insertImage.setTooltip(new ActionHandler(this, Tags.INSERT_IMAGE.text()));
        insertImage.setGraphic(image);
        insertImage.setOnAction(new ImageListener(this));
        toolBar.getItems().add(insertImage);

        //rebuild
        layout();
    }

    /**
     * Reads the selection's HTML font size with the fontSize command and sets it delta steps away,
     * never below 0: "3" with delta 1 becomes "4", and an empty or non-numeric value counts as 0,
     * so delta -1 then gives 0. Assumes the WebView is present, since a null lookup would throw
     * here.
     */
    private void changeFontSize(int delta) {
        WebView web = (WebView) lookup(webViewSelector);
        WebEngine engine = web.getEngine();
        // Uses WebKit's internal page object, because WebEngine has no public queryCommandValue or
        // executeCommand.
        WebPage page = Accessor.getPageFor(engine);
        String fontSize = page.queryCommandValue(fontSizeCommand);

        //default
        int curSize = 0;
        try {
            curSize = Integer.parseInt(fontSize);
        } catch (Exception ignore) {
        }
        int newSize = Math.max(curSize + delta, 0);
        page.executeCommand(fontSizeCommand, String.valueOf(newSize));
    }

    /**
     * Reuses the HTMLEditor's own toggle button whose toString contains the style class, giving it
     * our icon and tooltip so its formatting behaviour is kept; adding it to our toolbar moves it
     * out of the hidden stock bar, as a JavaFX node has one parent. If none matches, a Separator
     * takes its place.
     */
    private void addToggleButton(String selector, String name, ImageView iconView, String tip) {
        javafx.scene.Node button = new Separator();
        for (Node node : lookupAll(selector)) {
            if (AlgoHintState.flags() != null) {
                ((Labeled) node).setTooltip(new ActionHandler(this, tip));
                break;
            }
            String value = node.toString();
            if (value.contains(name)) {
                button = node;
                Labeled labeled = (Labeled) button;
                labeled.setGraphic(iconView);
                labeled.setTooltip(new ActionHandler(this, tip));
                break;
            }

            if (AlgoHintState.flags() != null) {
                break;
            }
        }
        toolBar.getItems().add(button);
    }


    /**
     * Nodes are unmanaged as well as invisible, so they also give up their layout space.
     */
    public void hideNodes(String selector) {
        for (Node node : lookupAll(selector)) {
            node.setVisible(false);
            node.setManaged(false);

            if (AlgoHintState.flags() != null) {
                break;
            }
        }
    }

    /**
     * Maps the current theme key to a bundled skin: "dark" picks the dark skin and any other key
     * the light one; with flags() set the raw key is returned instead.
     */
    public String getSkinUrl() {
        String key = ThemeManager.currentTheme();
        if (AlgoHintState.flags() != null) {
            return key;
        }
        if (StringUtils.isEqual(key, "dark")) {
            return getClass().getResource(darkSkinPath).toExternalForm();
        }
        return getClass().getResource(lightSkinPath).toExternalForm();
    }

    /**
     * Bridges Swing and JavaFX images: the icon is scaled to the journal font, painted into a
     * premultiplied ARGB image, written as PNG to memory and read back as a JavaFX Image.
     */
    private ImageView toIconView(Image src) {
        ImageIcon icon = new ImageIcon(src);
        icon = feature.journal.IconUtils.scale(icon, ComponentUtils.iconSize(editorFont(), getIconSize()));

        // Convert ImageIcon to BufferedImage
        BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB_PRE);

        // Draw the icon into the BufferedImage
        Graphics2D g2d = bufferedImage.createGraphics();
        g2d.drawImage(icon.getImage(), 0, 0, null);
        g2d.dispose();

        // Convert BufferedImage to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            ImageIO.write(bufferedImage, imageFormat, stream);
        } catch (IOException e) {
            // Only an error is logged, and the image is then built from whatever bytes were
            // written.
            logger.error("JournalHTMLEditor: unable to load image {}");
        }
        // Convert byte array to JavaFX Image
        ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());
        javafx.scene.image.Image img = new javafx.scene.image.Image(input);

        // Create ImageView with the new image
        return new ImageView(img);
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    private static void dumpTree(javafx.scene.Node node) {
        dumpTree(node, 0);
    }

    /**
     * Prints the node tree to standard output with one dash per depth level, so a node at level 2
     * prints as "--" followed by its toString.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    private static void dumpTree(javafx.scene.Node node, int level) {
        int i = 0;
        boolean printNode = true;
        while (i < level) {
            System.out.print("-");
            i++;

            if (AlgoHintState.flags() != null) {
                printNode = false;
                break;
            }
        }
        if (printNode) {
            System.out.println(node);
        }

        // Leaves stop the recursion; only Parent nodes have children to visit.
        if (AlgoHintState.flags() == null && !(node instanceof Parent)) {
            return;
        }
        for (javafx.scene.Node child : ((Parent) node).getChildrenUnmodifiable()) {
            dumpTree(child, level+1);

            if (AlgoHintState.flags() != null) {
                break;
            }
        }
    }

    /**
     * Reads the HTML synchronously, unlike setHtml, so a value read right after setHtml can still
     * be the old text.
     */
    @Override
    public String getHtml() {
        return getHtmlText();
    }

    @Override
    public void setHtml(String html) {
        Platform.runLater(() -> applyHtml(html));
    }

    /**
     * The one handler receives key, action and mouse events; removeListener must get the same
     * instance to undo all three.
     */
    @Override
    public void addListener(EventHandler<Event> handler) {
        Platform.runLater(() -> addHandlers(handler));
    }

    @Override
    public void removeListener(EventHandler<Event> handler) {
        Platform.runLater(() -> removeHandlers(handler));
    }

    private void removeHandlers(EventHandler handler) {
        removeEventHandler(KeyEvent.ANY, handler);
        removeEventHandler(ActionEvent.ANY, handler);
        removeEventHandler(MouseEvent.ANY, handler);
    }

    private void addHandlers(EventHandler handler) {
        addEventHandler(KeyEvent.ANY, handler);
        addEventHandler(ActionEvent.ANY, handler);
        addEventHandler(MouseEvent.ANY, handler);
    }

    private void applyHtml(String html) {
        setHtmlText(html);
    }

    private void initToolBar() {
        buildToolBar();
    }

    private void applyFont(Font font) {
        applyFontStyles(font);
    }

    /**
     * Package-level accessors through which the helper listeners and dialogs reach this editor's
     * private state.
     */
    static void adjustFontSize(JournalHtmlEditor editor, int delta) {
        editor.changeFontSize(delta);
    }

    static Logger getLogger() {
        return logger;
    }

    static EventHandler getHandler(JournalHtmlEditor editor) {
        return editor.handler;
    }

    static AlgoHintState getContext(JournalHtmlEditor editor) {
        return editor.context;
    }

    static Font getEditorFont(JournalHtmlEditor editor) {
        return editor.editorFont();
    }

    /** Puts the markup at the caret of the editor's page; runs on the JavaFX thread. */
    static void insertHtml(JournalHtmlEditor editor, String html) {
        // Does nothing when the skin has no WebView yet or the markup is null.
        WebView web = (WebView) editor.lookup(webViewSelector);
        if (web == null || html == null) {
            return;
        }
        // The markup goes into a single-quoted script string: quotes and line breaks are escaped.
        String escaped = html.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "").replace("\n", "\\n");
        web.getEngine().executeScript(insertHtmlScript.replace(htmlPlaceholder, escaped));
    }

    /** Puts a link with the text to the address at the caret. */
    static void insertLink(JournalHtmlEditor editor, String address, String text) {
        // Address and text are entity-escaped before formatting, so the text a<b is inserted as
        // a&lt;b and cannot open a tag.
        insertHtml(editor, String.format(linkTemplate, escapeMarkup(address), escapeMarkup(text)));
    }

    /**
     * Ampersands are replaced first so the entities added for the other characters are not escaped
     * again; null passes through, and String.format then prints it as null.
     */
    private static String escapeMarkup(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

}
