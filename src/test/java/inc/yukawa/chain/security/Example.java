/*
 * Builds a configured ChainSecurityAtomicIoc, which the tests also use, and from main runs three
 * calls for each of two sample callers, printing the allowed parameter list or the denial message.
 */
package inc.yukawa.chain.security;

import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.access.AccessDeniedException;

/**
 * Wires the atomics of security.xml and checks a few calls for two callers.
 */
public class Example {

    /**
     * ann's main org is acme and she is also in beta; she holds only reader and has a userId
     * detail that placeholders read.
     */
    public static final ChainPrincipal ANN = new ChainPrincipal("ann", "acme", List.of("acme", "beta"),
            Set.of("reader"), Map.of("userId", "u-ann"));
    /**
     * bob's org is beta, he holds reader and writer, and he has no details.
     */
    public static final ChainPrincipal BOB = new ChainPrincipal("bob", "beta", List.of("beta"),
            Set.of("reader", "writer"), Map.of());

    public static ChainSecurityAtomicIoc security(ApplicationContext context) {
        ChainSecurityAtomicIoc security = new ChainSecurityAtomicIoc(context);
        // docs appears in denial messages; root and docs-admin are the role names that skip the
        // check, as the tests show.
        security.setModuleReg("docs");
        security.setSuperUser("root");
        security.setModuleAdmin("docs-admin");
        return security;
    }

    public static void main(String[] args) {
        // try-with-resources closes the context after the loop.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("security.xml")) {
            ChainSecurityAtomicIoc security = security(context);
            for (ChainPrincipal caller : List.of(ANN, BOB)) {
                check(security, "own", caller, new Item());
                check(security, "approve", caller, new Item());
                check(security, "history", caller, "item-7");
            }
        }
    }

    /**
     * Each call gets a fresh one-element array; only AccessDeniedException is caught, so a denial
     * does not end the run while other errors propagate.
     */
    private static void check(ChainSecurityAtomicIoc security, String callName, ChainPrincipal caller, Object para) {
        try {
            Object[] paras = security.checkCall(callName, new Object[]{para}, caller);
            System.out.println(caller.getUserId() + " " + callName + ": allowed " + Arrays.toString(paras));
        } catch (AccessDeniedException denied) {
            System.out.println(caller.getUserId() + " " + callName + ": denied - " + denied.getMessage());
        }
    }
}
