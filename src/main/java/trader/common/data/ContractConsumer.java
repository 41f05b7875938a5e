package trader.common.data;

import java.util.function.Consumer;

import jclient.Contract2;

/**
 * Takes a contract once it is known, e.g. after its details were loaded.
 */
public interface ContractConsumer extends Consumer<Contract2>
{
	@Override
	void accept( Contract2 contract );
}
