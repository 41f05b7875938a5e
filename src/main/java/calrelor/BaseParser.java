package calrelor;

import jclient.ClientContext;

/** The owner of the gateway's logon handling: it gives the client context the logon runs in. */
interface BaseParser {

    ClientContext getClientContext();
}
