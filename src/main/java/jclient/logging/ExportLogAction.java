/*
 * An action labelled with the given title that calls the static CellValueCalculator.exportLog when
 * performed. The path, charset and two tags it passes are fixed at construction, so each instance
 * always exports to the same target.
 */
package jclient.logging;

import java.awt.event.ActionEvent;
import java.nio.charset.Charset;
import java.nio.file.Path;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * A part of {@link CellValueCalculator} inner event handling mechanics.
 */
class ExportLogAction extends ActionBase {
    public ExportLogAction(
            CellValueCalculator calculator,
            Path path,
            Charset charset,
            Tag title,
            Tag titleTag,
            Tag tooltipTag) {
        // The title only labels the action; titleTag and tooltipTag are the tags that exportLog
        // receives.
        super(title, true);
        owner = calculator;
        this.path = path;
        this.charset = charset;
        this.titleTag = titleTag;
        this.tooltipTag = tooltipTag;
    }

    @Override
    public void perform(ActionEvent evt) {
        CellValueCalculator.exportLog(path, charset, titleTag, tooltipTag);
    }

    private final Path path;
    private final Charset charset;
    private final Tag titleTag;
    private final Tag tooltipTag;
    final CellValueCalculator owner;
}
