package feature.journal;

import java.util.ArrayList;
import java.util.List;

import feature.journal.shared.messages.ImageInfo;
import feature.journal.shared.messages.NoteMessage;
import feature.journal.shared.messages.NoteSummary;

import jclient.ContractRef;

/**
 * A note of the journal context: the contract it is about, its full message once loaded, its
 * summary and info line, and the images it shows.
 */
class corpEventsKey implements JournalNote {
    private final ContractRef contract;
    private NoteMessage message;
    private NoteSummary summary;
    private String info;
    private final List<secondaryOfferingsKey> images = new ArrayList<>();

    corpEventsKey(ContractRef contract) {
        this.contract = contract;
    }

    ContractRef contract() {
        return contract;
    }

    /** Takes the full note; the images shown are rebuilt from it. */
    void setMessage(NoteMessage message) {
        this.message = message;
        images.clear();
        if (message != null) {
            for (ImageInfo image : message.noteList()) {
                images.add(new secondaryOfferingsKey(image));
            }
        }
    }

    /** The full note; an empty one for the contract until it is loaded. */
    NoteMessage data() {
        if (message == null) {
            int conid = contract == null || contract.getContract() == null ? 0 : contract.getContract().conid();
            message = new NoteMessage(conid, "");
        }
        return message;
    }

    boolean isLoaded() {
        return message != null;
    }

    @Override
    public String getText() {
        return isLoaded() ? message.getText() : summary != null ? summary.getText() : "";
    }

    @Override
    public void setText(String text) {
        data().setText(text);
    }

    @Override
    public boolean isEditable() {
        return isLoaded();
    }

    void setSummary(NoteSummary summary) {
        this.summary = summary;
    }

    NoteSummary summary() {
        return summary;
    }

    void setInfo(String info) {
        this.info = info;
    }

    String info() {
        return info;
    }

    List<secondaryOfferingsKey> images() {
        return images;
    }

    @Override
    public String toString() {
        return "note " + (message != null ? message.getId() : summary != null ? summary.getId() : 0) + " " + contract;
    }
}
