// Stand-in for the base library (inc.yukawa.chain.base.core), which no registry serves:
// only the members that Security calls.
package inc.yukawa.chain.base.core.error;

/**
 * A caller that may not make a call; unchecked, since atomics throw it from methods that declare nothing.
 */
public class AuthorizationError extends RuntimeException {

    public AuthorizationError(String message) {
        super(message);
    }
}
