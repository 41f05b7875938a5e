package feature.journal;

import feature.journal.shared.messages.ImageInfo;

/**
 * An image shown in a journal note: the image the service knows, under its id.
 */
class secondaryOfferingsKey {
    private final ImageInfo content;

    secondaryOfferingsKey(ImageInfo content) {
        this.content = content;
    }

    long id() {
        return content.getId();
    }

    ImageInfo content() {
        return content;
    }

    @Override
    public String toString() {
        return "image " + content.getId() + " " + content.getTitle();
    }
}
