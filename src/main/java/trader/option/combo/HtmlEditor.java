package trader.option.combo;

import javax.swing.JEditorPane;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

/** Shows the legs of a combo as an HTML table: side, ratio and description of each leg. */
class HtmlEditor extends JEditorPane {

    HtmlEditor()
    {
        super("text/html", "");
        setEditable(false);
        setOpaque(false);
    }

    /** Shows the combo's legs; null shows nothing. */
    void setCombo(ComboDefinition combo)
    {
        if (combo == null || combo.isEmpty()) {
            setText("");
            return;
        }
        StringBuilder sb = new StringBuilder("<html><body><table>");
        for (ComboLeg leg : combo) {
            sb.append("<tr><td>").append(leg.isBuy() ? "BUY" : "SELL")
              .append("</td><td>").append(leg.getRatio())
              .append("</td><td>").append(escape(leg.getDescription()))
              .append("</td></tr>");
        }
        sb.append("</table></body></html>");
        setText(sb.toString());
    }

    private static String escape(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
