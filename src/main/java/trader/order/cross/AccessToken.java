package trader.order.cross;

/**
 * Has no members. A null token is accepted, since the renderer constructor ignores it.
 */
class AccessToken
{  // marker type for the package-private renderer constructor
}
