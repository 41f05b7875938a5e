package pelbetec;

import java.awt.Component;
import java.awt.Font;

import javax.swing.UIManager;

import feature.blotter.AppContext;
import feature.blotter.BlotterContext2;

import tordenex.BasketOrderExporter;

/** Writes the tickets of a blotter's tickets section to a basket file the user names. */
public final class ExportTicketsAction {

    private ExportTicketsAction() {
    }

    /** Exports the section's tickets; the file dialog is shown in the section's font. */
    public static void perform(AppContext owner, Font font) {
        if (!(owner instanceof BlotterContext2)) {
            return;
        }
        BlotterContext2 tickets = (BlotterContext2) owner;
        Font previous = UIManager.getFont("FileChooser.font");
        if (font != null) {
            UIManager.put("FileChooser.font", font);
        }
        try {
            BasketOrderExporter.exportBasketToFile((Component) tickets, tickets.getTicketsPage(), false, null,
                    BasketOrderExporter.defaultExportOptions);
        } finally {
            UIManager.put("FileChooser.font", previous);
        }
    }
}
