/*
 * Atomic that only records calls: checkCall writes one log line with the parameter array and
 * returns that array untouched. The constructor is protected, so an instance comes from a
 * subclass, from code in this package, or by reflection.
 */
package inc.yukawa.chain.security.atomic;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print call.
 *
 */
public class Print extends AtomicBase {
    private static final Logger log = LoggerFactory.getLogger(Print.class);

    private String message;

    protected Print() {
    }

    /**
     * Logs at info and never denies. Without a message the call name is logged.
     */
    @Override
    public Object[] checkCall(String callName, Object[] paras, ChainPrincipal principal) {
        // paras goes in as the second placeholder argument; SLF4J renders an array argument as its
        // contents.
        log.info("checkCall: {} => {}", message != null ? message : callName, paras);
        return paras;
    }

    @Override
    public String toString() {
        // The message is not included.
        return getClass().getSimpleName() + "{}";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
