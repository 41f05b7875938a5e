package advisor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jfix.ContractInfo2;

/** Importing groups and profiles from a file the user picks: valid ones join the session without a repair prompt. */
class ImportControllerTest {

    @TempDir
    Path temp;

    private final List<String> prompts = new ArrayList<>();

    @AfterEach
    void dropImported() {
        Account2 session = ClientContext.instance().allocations();
        if (session.getGroups().get("IMP-G") != null) {
            session.getGroups().remove(session.getGroups().get("IMP-G"));
        }
        if (session.getAllocationProfiles().get("IMP-P") != null) {
            session.getAllocationProfiles().remove(session.getAllocationProfiles().get("IMP-P"));
        }
    }

    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the file in the chooser, notes and closes every other dialog (a repair prompt is declined). */
    private Timer answer(File file) {
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                JFileChooser chooser = find(w, JFileChooser.class);
                if (chooser != null) {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                } else if (w instanceof InvalidAccountsDialog) {
                    prompts.add("repair");
                    ((InvalidAccountsDialog) w).getCancelButton().doClick();
                } else if (find(w, JOptionPane.class) != null) {
                    prompts.add(String.valueOf(find(w, JOptionPane.class).getMessage()));
                    w.dispose();
                }
            }
        });
        timer.start();
        return timer;
    }

    @Test
    void aValidGroupAndProfileAreImportedWithoutARepairPrompt() throws Exception {
        ClientContext.instance().getContractInfo("U9201").setStatus(ContractInfo2.ACTIVE);
        File file = Files.writeString(temp.resolve("groups.csv"), "Group,IMP-G,NetLiq,U9201\nProfile,IMP-P,1,U9201:100\n").toFile();
        List<Integer> reloads = new ArrayList<>();
        Timer timer = answer(file);
        try {
            SwingUtilities.invokeAndWait(() -> new ImportController().runImport(() -> reloads.add(1)));
        } finally {
            timer.stop();
        }
        assertFalse(prompts.contains("repair"), "no account is invalid: " + prompts);
        Account2 session = ClientContext.instance().allocations();
        assertEquals(List.of("U9201"), session.getGroups().get("IMP-G").getAccountIds());
        assertNotNull(session.getAllocationProfiles().get("IMP-P"), "the profile is imported");
        assertEquals(List.of(1), reloads);
    }
}
