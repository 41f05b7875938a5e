/*
 * Non-collapsible section header whose text comes from the spread builder's combo. Normally the
 * text is the contract title or the roll context's custom descriptor title; when the combo's
 * action is a roll, the combo's name is used instead.
 */
package feature.combo.roll;

import javax.swing.JComponent;

import jclient.Contract2;

import pelbetec.RollAction;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.option.combo.ComboContext;
import feature.chainbuilder.SectionHeader;
import feature.spreadbuilder.SpreadBuilderFacade;

/**
 * Title area of the position rollover view.
 */
class RolloverTitle extends SectionHeader
{
    final RolloverView rollWindow;

    RolloverTitle(RolloverView rollWindow, SpreadBuilderFacade host, JComponent sidecarHost, Tag title)
    {
        // Assigned before the superclass constructor runs, so rollWindow is already set if that
        // constructor calls getTitleText.
        this.rollWindow = rollWindow;

        super(host, sidecarHost, title);
    }

    @Override
    protected boolean isCollapsible()
    {
        return false;
    }

    @Override
    protected String getTitleText()
    {
        // With a null guard: a missing contract gives the no-contract tag. Otherwise the text is
        // the contract title, or the descriptor title when the context has a custom title. A
        // non-roll returns that text, a roll with zero legs gives the no-legs tag, and a roll
        // returns the combo name unless it is blank. With a non-null guard, the descriptor title
        // is used only for a null contract, and a roll returns the name.
        ComboContext positionLimitContext   = getHost().getSpreadBuilder().getCombo();
        Contract2 rollContract     = positionLimitContext.getContract();

        if (PositionRolloverSidecarFactory.getGuard() == null && Contract2.isNull(rollContract))
        {
            return Tags.ROLL_TITLE_NO_CONTRACT.text();
        }

        boolean customTitle = PositionRolloverSidecarFactory.getGuard() == null ?
                RolloverView.getRollContext(rollWindow).hasCustomTitle() :
                Contract2.isNull(rollContract);

        String contractText         = !customTitle ?
                        Tags.ROLL_TITLE_FOR_CONTRACT.format(new String[]{rollContract.getDescription()}) :
                        RolloverView.getRollContext(rollWindow).getDescriptor().getTitle();

        boolean isRoll = RollAction.isRoll(positionLimitContext.getAction());

        if (PositionRolloverSidecarFactory.getGuard() == null)
        {
            if (!isRoll)
            {
                return contractText;
            }

            if (positionLimitContext.getLegs().size() == 0)
            {
                return Tags.NO_LEGS.text();
            }

            String portfolioDisplay = positionLimitContext.getName();

            return StringUtils.hasText(portfolioDisplay) ? positionLimitContext.getName() : contractText;
        }

        return isRoll ? positionLimitContext.getName() : contractText;
    }
}
