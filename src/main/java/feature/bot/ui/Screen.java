package feature.bot.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * A desktop screen a bot command can show its result in: a title, the text naming what it shows,
 * the command and instrument ids it opens with, and the contracts it is about.
 */
public class Screen {
    private final String title;
    private final String display;
    private final String commandId;
    private final String imid;
    private final boolean detailed;
    private List<Contract2> contracts = new ArrayList<>();

    private Screen(String title, String display, String commandId, String imid, boolean detailed, Contract2... contracts) {
        this.title = title;
        this.display = display;
        this.commandId = commandId;
        this.imid = imid;
        this.detailed = detailed;
        this.contracts.addAll(Arrays.asList(contracts));
    }

    public static Screen of(String title, String display, String commandId, String imid) {
        return new Screen(title, display, commandId, imid, false);
    }

    public static Screen create(String title, String display, String commandId, String imid, Contract2... contracts) {
        return new Screen(title, display, commandId, imid, false, contracts);
    }

    /** A screen that opens with the contract's details shown. */
    public static Screen createDetailed(String title, String display, String commandId, String imid, Contract2 contract) {
        return new Screen(title, display, commandId, imid, true, contract);
    }

    public String getTitle() {
        return title;
    }

    public String getDisplay() {
        return display;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getImid() {
        return imid;
    }

    public boolean isDetailed() {
        return detailed;
    }

    public List<Contract2> getContracts() {
        return Collections.unmodifiableList(contracts);
    }

    public void setContracts(List<Contract2> contracts) {
        this.contracts = new ArrayList<>(contracts);
    }
}
