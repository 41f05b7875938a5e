package com.ib.nia.control.handler;

import java.util.Set;

/**
 * Handles the queued control messages of a family of types: besides the base type of the family
 * it names the message classes of the family it takes.
 *
 * @param <T> the base type of the messages
 */
public interface MessageFamilyHandler<T> extends PortfolioObserver {

	/** The message classes of the family this handler takes. */
	Set<Class<? extends T>> getHandledTypes();
}
