package com.ib.jolt.gui.fonts;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.Collection;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Helpers for building and adjusting html strings (e.g. to change their font size or width).
 */
@DontObfuscate
public class HtmlTools
{
    public static final String TAG_HTML_START = "<html>";
    public static final String TAG_HTML_END = "</html>";
    public static final String TAG_HEAD_START = "<head>";
    public static final String TAG_BODY_START = "<body>";
    /**
     * The %s is filled with the pixel size, giving a head element that styles the whole body.
     */
    public static final String HEAD_STYLE = TAG_HEAD_START + "<style> body {font-size: %spx;} </style></head>";
    public static final String CLOSE_WITH_BODY = "</body>" + TAG_HTML_END;
    public static final Pattern PATTERN_BODY = Pattern.compile(TAG_BODY_START, Pattern.CASE_INSENSITIVE);
    public static final Pattern PATTERN_HTML = Pattern.compile(TAG_HTML_START, Pattern.CASE_INSENSITIVE);
    public static final Pattern PATTERN_FULL_BODY = Pattern.compile("<body[^>]*?>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    public static final Pattern PATTERN_WIDTH = Pattern.compile("(width=['\"]?)\\d+", Pattern.CASE_INSENSITIVE);
    public static final Pattern PATTERN_SIZE = Pattern.compile("(font-size:[ \t]*)\\d+", Pattern.CASE_INSENSITIVE);
    /**
     * Matches only entities of 2 or 3 lowercase letters, such as &lt; or &amp;. &nbsp; and numeric
     * entities are not counted.
     */
    public static final Pattern PATTERN_ENTITY = Pattern.compile("&[a-z]{2,3};");
    /**
     * Without DOTALL, '.' stops at line breaks, so text with a newline between the tags does not
     * match and passes unchanged.
     */
    public static final Pattern STRIP_HTML = Pattern.compile("<html[^>]*>(?:<body[^>]*>)?(.*?)(?:</body>)?</html>", Pattern.CASE_INSENSITIVE);
    public static final Pattern PATTERN_CONTAINS_BR = Pattern.compile("<br/?>", Pattern.CASE_INSENSITIVE);
    public static final double RATIO_WIDTH_MIN = 1D;
    public static final double RATIO_WIDTH_DEFAULT = 2D;
    public static final double RATIO_WIDTH_MAX = 3D;



    /** @return the html font-size for the given base size: <code>3</code> plus half of the base size. */
    public static int getHtmlFontSize(int baseSize)
    {
        // Truncated toward zero. For example, base 12 gives 9 and base 13 gives 9 (9.5 truncated).
        return (int) (3 + (baseSize * 0.5d));
    }



    /** Determines whether the string <code>s</code> starts with {@value #TAG_HTML_START} (ignoring case). */
    public static boolean isHTML(String s)
    {
        return Strings.startsWithIgnoreCase(s, TAG_HTML_START, true);
    }



    /** If <code>s</code> is not HTML, surrounds it with {@value #TAG_HTML_START} and {@value #TAG_HTML_END}. */
    public static String htmlize(String s)
    {
        return s == null ? null : isHTML(s) ? s : TAG_HTML_START + s + TAG_HTML_END;
    }



    /**
     * If <code>s</code> "requires" {@link #htmlize(String) htmlization} surrounds it with {@value #TAG_HTML_START} and {@value #TAG_HTML_END},
     * otherwise leaves the original <code>s</code>.<p>
     * A text that is not HTML is considered to require HTML tags if it contains:
     * <li> &amp; (escaped, unless the text already contains an entity such as &amp;lt;);
     * <li> &lt;; <li> &gt;. <p>
     * Line breaks (\n) are replaced with the html <code>&lt;br/&gt;</code> tag; a text that is not HTML is then wrapped as well.
     * @see #htmlize(String)
     */
    public static String htmlizeIfNeeded(String s)
    {
        return htmlizeIfNeeded(s, true, true);
    }



    public static String htmlizeIfNeeded(String s, boolean convertNewLines, boolean escapeHtmlChars)
    {
        if (s != null)
        {
            boolean isHtml = isHTML(s);
            boolean needsHTML = false;
            if (!isHtml && escapeHtmlChars)
            {
                // Text already holding an entity needs html to be rendered; a plain '&' gets escaped
                needsHTML = PATTERN_ENTITY.matcher(s).find();
                // If the text already holds an entity, its '&' characters are left alone so the
                // entities still render.
                if (s.indexOf('&') >= 0 && !needsHTML)
                {
                    s = s.replaceAll("&", "&amp;");
                    needsHTML = true;
                }

                // '&' is escaped before '<' and '>', so the &lt; and &gt; produced here are not
                // escaped a second time.
                if (s.indexOf('<') >= 0)
                {
                    s = s.replaceAll("<", "&lt;");
                    needsHTML = true;
                }
                if (s.indexOf('>') >= 0)
                {
                    s = s.replaceAll(">", "&gt;");
                    needsHTML = true;
                }
            }

            if (convertNewLines && s.indexOf('\n') >= 0)
            {
                s = s.replaceAll("\n", "<br/>");
                // Text that is not HTML and has line breaks is always wrapped, since <br/> renders
                // only as HTML.
                needsHTML = !isHtml;
            }
            if (needsHTML)
                s = TAG_HTML_START + s + TAG_HTML_END;
        }
        return s;
    }



    /**
     * Removes all text between &lt;&gt;.
     */
    public static String removeHtmlTags(String s)
    {
        // The reluctant match removes each tag on its own. Without DOTALL, a tag spanning a line
        // break is kept.
        return s != null ? s.replaceAll("<.*?>", "") : null;
    }



    /**
     * Turns br tags into new lines, removes all other tags and changes &amp;amp;, &amp;lt; and &amp;gt; back into plain characters.
     */
    public static String unHtmlize(String htmlText)
    {
        // <br> tags become newlines before tag removal, which would otherwise drop them. &amp; is
        // decoded last, so "&amp;lt;" becomes "&lt;", not "<".
        return htmlText == null ? null
                :removeHtmlTags(PATTERN_CONTAINS_BR.matcher(htmlText).replaceAll("\n")).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }



    /** Returns a head element setting the body font-size (in pixels). */
    public static String getHeadWithFontSize(int fontSize)
    {
        return String.format(HEAD_STYLE, Integer.toString(fontSize));
    }



    public static String getHtmlWithFontSize(int fontSize, String text)
    {
        // Wraps unconditionally, without checking whether text is already HTML.
        return text == null ? null : TAG_HTML_START + getHeadWithFontSize(fontSize) + TAG_BODY_START + text + CLOSE_WITH_BODY;
    }



    public static String replaceHtmlWidth(String orgHtml, int newWidth)
    {
        return orgHtml == null ? null
                : PATTERN_WIDTH.matcher(orgHtml).replaceFirst("$1" + newWidth);
    }



    public static String replaceHtmlFontSize(String orgHtml, int newSize)
    {
        return orgHtml == null ? null
                : PATTERN_SIZE.matcher(orgHtml).replaceFirst("$1" + newSize);
    }



    /**
     * Increases the base width by <code>fontIncrease</code> times the ratio coefficient minus one.
     * @param ratioCoefficient clamped to [1 : 3]
     */
    public static int calulateHtmlWidth(double fontIncrease, int getBaseMinimumWindowSize, double ratioCoefficient)
    {
        // Example: base 400, fontIncrease 0.5, ratio 2 gives 400 + (int)(400*0.5*1) = 600. A ratio
        // of 1 or below leaves the base width unchanged.
        return getBaseMinimumWindowSize + (int) (getBaseMinimumWindowSize * fontIncrease * (Math.min(Math.max(ratioCoefficient, RATIO_WIDTH_MIN), RATIO_WIDTH_MAX) - 1d));
    }



    public static String updateHtmlWidth(String orgHtml, double fontIncrease, int getBaseMinimumWindowSize, double ratioCoefficient)
    {
        return orgHtml == null ? null : replaceHtmlWidth(orgHtml, calulateHtmlWidth(fontIncrease, getBaseMinimumWindowSize, ratioCoefficient));
    }



    /**
     * Inserts given font-size with html tags or replaces the current one, to accomodate changing font-sizes.
     */
    public static String wrapWithHtmlFontSize(String text, int fontSize)
    {
        if (text == null || text.isEmpty())
            return "";
        String html = text;
        if (isHTML(text))
        { // Replace the old size
            html = replaceHtmlFontSize(text, fontSize);
            // An unchanged result means no font-size was present. A head is added only when none
            // exists, so text with a head but no font-size comes back unchanged.
            if (html.equals(text))
            {
                if (!Strings.containsIgnoreCase(html, TAG_HEAD_START))
                {
                    String head = getHeadWithFontSize(fontSize) + TAG_BODY_START;
                    // Both checks match only a plain "<body>" without attributes. The replacement
                    // puts the head in front of the body tag it re-inserts.
                    html = Strings.containsIgnoreCase(text, TAG_BODY_START) ? PATTERN_BODY.matcher(html).replaceFirst(head) :
                                                                    PATTERN_HTML.matcher(html).replaceFirst(TAG_HTML_START + head);
                }
            }
        }
        else
            html = getHtmlWithFontSize(fontSize, text);
        return html;
    }



    /** Updates given {@link JComponent}'s tooltip to the new font-size by wrapping it with new html-tags */
    public static void updateToolTipText(int fontSize, JComponent... cs)
    {
        for (JComponent c : cs)
        {
            if (c != null)
            {
                String tooltextext = c.getToolTipText();
                if (tooltextext != null)
                    c.setToolTipText(wrapWithHtmlFontSize(tooltextext, fontSize));
            }
        }
    }



    /** Joins the non-blank elements, stripped of their html/body tags, with <code>delimiter</code> and wraps the result with the font-size; <code>null</code> if nothing remains. */
    public static String concatHtmlElements(Collection<? extends CharSequence> elements, int fontSize, String delimiter)
    {
        if (elements == null)
            return null;
        String s = elements.stream()
                .filter(d -> d != null) // No null elements, no empty strings
                .map(e -> STRIP_HTML.matcher(e).replaceAll("$1"))
                .filter(e -> (!e.isEmpty() && !e.trim().isEmpty()))
                .collect(Collectors.joining(delimiter));
        // Returns null when every element was null, blank or empty after stripping.
        return !s.isEmpty() ? wrapWithHtmlFontSize(s, fontSize) : null;
    }



    @Deprecated
    public static int showHtmlMsg(int joptionType, Component parentComponent, String title, String msg, int fontSize, String yesStr, String noStr, boolean yesButtonByDefault)
    {
        // The yes label falls back to "Yes". A second button is shown only when noStr is given.
        String yesButton = wrapWithHtmlFontSize(Objects.toString(yesStr, "Yes"), fontSize);
        String noButton = noStr == null ? null : wrapWithHtmlFontSize(noStr, fontSize);
        msg = wrapWithHtmlFontSize(msg, fontSize);
        if (noStr != null)
        {
            return JOptionPane.showOptionDialog(parentComponent, msg, Objects.toString(title, ""), JOptionPane.YES_NO_OPTION
                    , joptionType, null, new Object[]{yesButton, noButton}, yesButtonByDefault ? yesButton : noButton);
        }
        int r = JOptionPane.showOptionDialog(parentComponent, msg, Objects.toString(title, ""), JOptionPane.YES_NO_OPTION
                    , joptionType, null, new Object[]{yesButton}, yesButton);

        // Closing the single-button dialog is reported as CANCEL_OPTION. The two-button path
        // returns CLOSED_OPTION unchanged.
        return r == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : r;
    }



    @Deprecated
    public static int showConfirmMessage(Component parentComponent, String title, String msg, int fontSize, String yesStr, String noStr, boolean yesButtonByDefault)
    {
        return showHtmlMsg(JOptionPane.QUESTION_MESSAGE, parentComponent, title, msg, fontSize, yesStr, noStr, yesButtonByDefault);
    }



    @Deprecated
    public static int showInfoMessage(Component parentComponent, String title, String msg, int fontSize, String okStr)
    {
        return showHtmlMsg(JOptionPane.INFORMATION_MESSAGE, parentComponent, title, msg, fontSize, okStr, null, true);
    }



    @Deprecated
    public static int showWarningMessage(Component parentComponent, String title, String msg, int fontSize, String okStr)
    {
        return showHtmlMsg(JOptionPane.WARNING_MESSAGE, parentComponent, title, msg, fontSize, okStr, null, true);
    }



    /**
     * Returns HTML version of given color
     */
    public static String getHtmlColor(Color clr)
    {
        // Each channel is padded to two lowercase hex digits and alpha is ignored. For example,
        // Color(10,200,255) gives "#0ac8ff".
        String r = clr.getRed() < 16 ? "0" + Integer.toHexString(clr.getRed()) : Integer.toHexString(clr.getRed());
        String g = clr.getGreen() < 16 ? "0" + Integer.toHexString(clr.getGreen()) : Integer.toHexString(clr.getGreen());
        String b = clr.getBlue() < 16 ? "0" + Integer.toHexString(clr.getBlue()) : Integer.toHexString(clr.getBlue());

        return "#" + r + g + b;
    }



    /**
     * Returns the text wrapped in a div with the given color.
     */
    public static String getColoredHtmlText(String text, Color clr)
    {
        // text is inserted as it is, without escaping.
        return "<div style='color:" + getHtmlColor(clr) + "'>" + text + "</div>";
    }



    public static String wrapWithHtmlIfTextBrakes(String text)
    {
        StringBuilder sb = Strings.breakTextOrGetNull(text, "<br/>", TAG_HTML_START);
        return sb == null ? text : sb.toString();
    }



    public static JLabel createMaxWidthLabel(String text, Font font)
    {
        return createMaxWidthLabel(text, font, JoltGuiTools.getPercentOfScreenWidth(0.7, 150));
    }



    public static JLabel createMaxWidthLabel(String text, Font font, Window owner)
    {
        return createMaxWidthLabel(text, font, JoltGuiTools.getPercentOfWindowOrScreenWidth(owner, 0.7, 0.8, 150));
    }



    /**
     * If the label needs to be longer than given maxWidth, it is returned with
     * {@link Matcher#replaceFirst(String) replaced} "width=..." tag
     * or new wrapping tag and {@link JLabel#setText(String) text} set to it.
     */
    public static JLabel createMaxWidthLabel(String text, Font font, int maxWidth)
    {
        text = text == null ? "" : text;
        JLabel lbl = new JLabel(text);
        if (font != null)
            lbl.setFont(font);

        // Only text wider than maxWidth is changed. Narrower labels keep their original text.
        if (lbl.getPreferredSize().width > maxWidth)
        {
            boolean addNewTag = !isHTML(text);
            if (!addNewTag)
            {
                Matcher m = PATTERN_WIDTH.matcher(text);
                boolean findWidth = m.find();
                if (findWidth)
                {
                    lbl.setText(m.replaceFirst("$1" + maxWidth));
                }
                else
                {
                    m = PATTERN_FULL_BODY.matcher(text);
                    boolean findBody = m.find();
                    addNewTag = !findBody;
                    if (!findBody)
                    {
                        // Drop the leading html tag; it is added again with the width paragraph
                        text = text.substring(6);
                    }
                    else
                        lbl.setText(m.replaceFirst("$0<p width='" + maxWidth + "'>"));
                }

            }

            if (addNewTag)
                lbl.setText("<html><p width='" + maxWidth + "'>" + text);
        }
        return lbl;
    }

}
