package ia.opttermstruct;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import ia.altatec.AltaTecContent;
import ia.termstruct.TermStructSource;

/**
 * The panel of a term structure chart linked to an option model view: it shows the chart of its
 * source, and the source's content says whether the link passes day selections on.
 */
public class TermStructPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final TermStructSource<AltaTecContent> source;

    public TermStructPanel(TermStructSource<AltaTecContent> source, Component chart) {
        super(new BorderLayout());
        this.source = source;
        setOpaque(false);
        if (chart != null) {
            add(chart, BorderLayout.CENTER);
        }
    }

    /** The view whose term structure the panel shows. */
    public TermStructSource<AltaTecContent> getSource() {
        return source;
    }
}
