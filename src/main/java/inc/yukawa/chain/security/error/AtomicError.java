package inc.yukawa.chain.security.error;

import inc.yukawa.chain.base.core.error.AuthorizationError;

/**
 * Denial by an atomic check. ChainSecurityAtomic adds the request and module names.
 */
public class AtomicError extends AuthorizationError {

    private final String myCallerId;
    private final String myUserId;
    private final String myAtomic;
    private String myRequestName;
    private String myModuleName;

    public AtomicError(String callerId, String userId, String atomic, String message) {
        super(message);
        myCallerId = callerId;
        myUserId = userId;
        myAtomic = atomic;
    }

    /**
     * Names module, request, user, atomic and, when given, the message.
     */
    @Override
    public String getMessage() {
        return myModuleName + ':' + myRequestName +
                " denied - usr: " + myCallerId + '/' + myUserId +
                ", atr: " + myAtomic +
                (super.getMessage() != null ? ", msg: " + super.getMessage() : "");
    }

    public void setRequestName(String value) {
        myRequestName = value;
    }

    public void setModuleName(String value) {
        myModuleName = value;
    }
}
