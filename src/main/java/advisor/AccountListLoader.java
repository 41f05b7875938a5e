package advisor;

import jfix.FixFieldReader;

/**
 * Loads the accounts of a group or profile, each account in a 6159 field.
 */
final class AccountListLoader extends FaLoader<RequestKey, CommaSeparatedParams> {

    AccountListLoader(AbstractFaRequests<?> owner) {
        super(owner);
    }

    /** The key holds the user, the group, the master account and, for profiles, the profile. */
    @Override
    FaRequest requestFor(RequestKey key, String code) {
        return new FaRequest("accounts", code).with(FaRequest.USER, key.part(0)).with(FaRequest.GROUP, key.part(1))
                .with(FaRequest.ACCOUNT, key.part(2)).with(FaRequest.PROFILE, key.part(3));
    }

    @Override
    CommaSeparatedParams parse(FixFieldReader reply) {
        return new CommaSeparatedParams(String.join(",", reply.getList(6159)));
    }
}
