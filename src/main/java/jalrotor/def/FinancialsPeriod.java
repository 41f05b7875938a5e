package jalrotor.def;

import java.util.ArrayList;

import javax.swing.JComponent;

/** The components of one column of a SectionPanel, aligned in width across sections. */
class FinancialsPeriod extends ArrayList<JComponent> {

    private static final long serialVersionUID = 1L;

    /** The section the column belongs to; null while the section is being built. */
    final SectionPanel section;

    FinancialsPeriod(SectionPanel section) {
        this.section = section;
    }
}
