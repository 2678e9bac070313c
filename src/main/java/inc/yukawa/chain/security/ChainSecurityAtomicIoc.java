/*
 * Resolves the atomic for a call by looking up a Spring bean whose name equals the call name and
 * whose type is AtomicSecurity. When that fails, it falls back to the bean named by
 * defaultAtomicName, which starts as AtomicSecurity.DEFAULT_ATOMIC_NAME.
 */
package inc.yukawa.chain.security;

import inc.yukawa.chain.security.atomic.AtomicSecurity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * ChainSecurityAtomicIoc.
 */
public class ChainSecurityAtomicIoc extends ChainSecurityAtomic {

    protected static Logger log = LoggerFactory.getLogger(ChainSecurityAtomicIoc.class);

    private final ApplicationContext context;
    private String myDefaultAtomicName;

    public ChainSecurityAtomicIoc(ApplicationContext context) {
        this.context = context;
        setDefaultAtomicName(AtomicSecurity.DEFAULT_ATOMIC_NAME);
    }

    @Override
    protected AtomicSecurity getAtomic(String callName) {
        try {
            // Any lookup failure, such as a missing bean or a bean of another type, triggers the
            // fallback; if the default bean is missing too, that exception leaves checkCall
            // unwrapped.
            return context.getBean(callName, AtomicSecurity.class);
        } catch (Exception error) {
            if (isTrace())
                log.debug("No atomic found for " + callName + " using " + getDefaultAtomicName());
            return context.getBean(getDefaultAtomicName(), AtomicSecurity.class);
        }
    }

    @Override
    public String toString() {
        // The default atomic name is not included.
        return "ChainSecurityAtomicIoc{" +
            "mod=" + getModuleReg() +
            ", super=" + getSuperUser() +
            ", admin=" + getModuleAdmin() +
            ", trace=" + isTrace() +
            '}';
    }

    public String getDefaultAtomicName() {
        return myDefaultAtomicName;
    }

    public void setDefaultAtomicName(String value) {
        myDefaultAtomicName = value;
    }
}
