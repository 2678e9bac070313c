/*
 * Base for atomics that supplies error construction: both raiseError overloads throw the
 * AtomicError built by createError. That error records the principal's user id in its first two
 * arguments, or nulls when there is no principal, plus this atomic's toString and the message.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

public abstract class AtomicBase implements AtomicSecurity {

    protected AtomicBase() {
    }

    protected void raiseError(ChainPrincipal principal) throws AtomicError {
        throw createError(principal, null);
    }

    protected void raiseError(ChainPrincipal principal, String message) throws AtomicError {
        throw createError(principal, message);
    }

    public AtomicError createError(ChainPrincipal princ, String message) {
        if (princ != null)
            return new AtomicError(princ.getUserId(), princ.getUserId(), toString(), message);
        return new AtomicError(null, null, toString(), message);
    }

    @Override
    public String toString() {
        // Subclasses with settings override this so error descriptions show their configuration.
        return getClass().getSimpleName() + "{}";
    }

}
