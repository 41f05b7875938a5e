package feature.tabs;

import belvalio.AbstractContent;

import mivalia.parser.DomNodeWrapper;

/**
 * Restores a saved content whose element names a type instead of a content class.
 */
interface ContentRestorer {

    /** The content the element describes. */
    TabContent<AbstractContent> restore(DomNodeWrapper contentElement, TabContext context) throws Exception;

    /** The name of the content when the element gives none. */
    String getDefaultName(DomNodeWrapper contentElement);
}
