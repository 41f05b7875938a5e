package jclient.autohelp;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NameNotFoundException;
import javax.swing.UIManager;

import ji18n.Language;

/**
 * Makes auto-help HTML ready to show: each ${Key} placeholder becomes the localized text of the
 * key, and a style sheet with the look's font and colours is put into the page's head.
 */
public class ContentTransformer {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_.]+)\\}");
    private static final Pattern HEAD_END = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE);

    /**
     * The page with its placeholders replaced and the style sheet added.
     *
     * @throws IOException when there is no content
     * @throws NameNotFoundException when a placeholder names a key without a text
     */
    public String transform(String content) throws NameNotFoundException, IOException {
        if (content == null || content.trim().isEmpty()) {
            throw new IOException("Empty auto help content");
        }
        Matcher m = PLACEHOLDER.matcher(content);
        StringBuffer out = new StringBuffer(content.length() + 256);
        while (m.find()) {
            String key = m.group(1);
            String text = Language.findText(key);
            if (text == null) {
                throw new NameNotFoundException(key);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(escape(text)));
        }
        m.appendTail(out);
        return addStyle(out.toString());
    }

    private static String addStyle(String html) {
        String style = "<style>" + styleRules() + "</style>";
        Matcher head = HEAD_END.matcher(html);
        if (head.find()) {
            return html.substring(0, head.start()) + style + html.substring(head.start());
        }
        return "<html><head>" + style + "</head>" + html + "</html>";
    }

    /** Body font and colours from the current look and feel; the defaults where it has none. */
    static String styleRules() {
        Font font = UIManager.getFont("Label.font");
        Color fg = UIManager.getColor("Label.foreground");
        Color bg = UIManager.getColor("Panel.background");
        StringBuilder sb = new StringBuilder("body{");
        if (font != null) {
            sb.append("font-family:'").append(font.getFamily().replace("'", "")).append("';");
            sb.append("font-size:").append(font.getSize()).append("px;");
        }
        if (fg != null) {
            sb.append("color:").append(hex(fg)).append(';');
        }
        if (bg != null) {
            sb.append("background-color:").append(hex(bg)).append(';');
        }
        return sb.append('}').toString();
    }

    private static String hex(Color c) {
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }
}
