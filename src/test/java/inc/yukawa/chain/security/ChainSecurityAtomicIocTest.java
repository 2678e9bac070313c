/*
 * Drives ChainSecurityAtomicIoc through the call names that security.xml maps to atomics, and
 * asserts for each call whether a caller is let through and how the passed parameters are changed.
 * One Spring context is loaded once for the whole class and closed after all tests. Each test gets
 * a fresh security object from Example.security, so setter changes made in one test do not reach
 * the next. check returns the parameters the call goes on with, while denied expects an
 * AccessDeniedException, which carries the AtomicError raised inside as its cause.
 */
package inc.yukawa.chain.security;

import inc.yukawa.chain.base.core.domain.access.ChainOwnerFiltered;
import inc.yukawa.chain.base.core.domain.access.Owner;
import inc.yukawa.chain.base.core.domain.change.Change;
import inc.yukawa.chain.base.core.filter.ResourceFilter;
import inc.yukawa.chain.security.error.AtomicError;
import inc.yukawa.chain.security.principal.ChainPrincipal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.access.AccessDeniedException;

import static inc.yukawa.chain.security.Example.ANN;
import static inc.yukawa.chain.security.Example.BOB;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks calls through ChainSecurityAtomicIoc, with the atomics of security.xml.
 */
class ChainSecurityAtomicIocTest {

    private static ClassPathXmlApplicationContext context;
    /**
     * Replaced before every test, so the default name, super user and module admin set by one test
     * are reset for the next.
     */
    private ChainSecurityAtomicIoc security;

    @BeforeAll
    static void load() {
        context = new ClassPathXmlApplicationContext("security.xml");
    }

    @AfterAll
    static void close() {
        context.close();
    }

    @BeforeEach
    void wire() {
        security = Example.security(context);
    }

    /**
     * The varargs become the parameter array; if checkCall throws, the test fails.
     */
    private Object[] check(String callName, ChainPrincipal caller, Object... paras) {
        return security.checkCall(callName, paras, caller);
    }

    /**
     * Returns the exception so a test can inspect its message and cause; no exception, or one of
     * another type, fails the test.
     */
    private AccessDeniedException denied(String callName, ChainPrincipal caller, Object... paras) {
        return assertThrows(AccessDeniedException.class, () -> security.checkCall(callName, paras, caller));
    }

    /**
     * Caller eve of org acme with exactly the given roles and no details; with no roles it is
     * still a principal, unlike passing null.
     */
    private static ChainPrincipal caller(String... roles) {
        return new ChainPrincipal("eve", "acme", List.of("acme"), Set.of(roles), Map.of());
    }

    /**
     * A null path leaves the path unset; folders are added in order, and with none given the
     * folder list stays null.
     */
    private static ResourceFilter filter(String path, String... folders) {
        ResourceFilter filter = new ResourceFilter();
        filter.setPath(path);
        for (String folder : folders)
            filter.addFolderName(folder);
        return filter;
    }

    /**
     * Gives an item an existing organization, for rules that react to a value already present.
     */
    private static Item itemOfOrg(String orgId) {
        Item item = new Item();
        item.setOrgId(orgId);
        return item;
    }

    // ChainSecurityAtomicIoc

    @Test
    void callNameSelectsItsBeanElseTheDefault() {
        // read and write have their own beans; history has none and falls to the default atomic,
        // which lets ANN through but denies a null principal.
        check("read", ANN);
        denied("write", ANN);
        assertNotNull(check("history", ANN));
        denied("history", null);
    }

    @Test
    void changedDefaultName() {
        // The default now names the shutdown atomic, which denies ANN, while calls with their own
        // bean are unaffected.
        security.setDefaultAtomicName("shutdown");
        denied("history", ANN);
        check("read", ANN);
        security.setDefaultAtomicName("none");
        // With no bean under the default name, Spring's lookup error escapes as it is rather than
        // as a denial.
        assertThrows(NoSuchBeanDefinitionException.class, () -> check("history", ANN));
    }

    @Test
    void superUserAndModuleAdminSkipTheCheck() {
        Object[] paras = {"x"};
        // root is the super user; assertSame shows that the very same array comes back.
        assertSame(paras, security.checkCall("shutdown", paras, caller("root")));
        check("shutdown", caller("docs-admin"));
        // Clearing both names removes the bypass, so a caller holding both roles is now checked
        // and denied.
        security.setSuperUser(null);
        security.setModuleAdmin(null);
        denied("shutdown", caller("root", "docs-admin"));
    }

    @Test
    void atomicErrorBecomesAccessDenied() {
        AccessDeniedException error = denied("shutdown", ANN);
        assertInstanceOf(AtomicError.class, error.getCause());
        // The message is AtomicError's: module reg docs and the call name first, then the user and
        // the atomic's name.
        assertTrue(error.getMessage().startsWith("docs:shutdown denied"), error.getMessage());
        assertTrue(error.getMessage().contains("ann") && error.getMessage().contains("ErrorAtomic"), error.getMessage());
    }

    // Principal and roles

    @Test
    void uncheckedPassesEveryCall() {
        Object[] paras = {"x"};
        // ping passes even a null principal and returns the same array.
        assertSame(paras, security.checkCall("ping", paras, null));
    }

    @Test
    void errorDeniesEveryCall() {
        denied("shutdown", BOB);
    }

    @Test
    void principalRequired() {
        check("profile", caller());
        denied("profile", null);
    }

    @Test
    void roleRequired() {
        check("read", ANN);
        denied("read", caller("writer"));
    }

    @Test
    void anyRoleOfList() {
        check("write", caller("editor"));
        denied("write", ANN);
    }

    @Test
    void roleListAndOr() {
        check("publish", BOB);
        denied("publish", ANN);
        check("review", caller("editor"));
        denied("review", ANN);
    }

    @Test
    void roleMapDelegatesToTheCallersRoleElseDefault() {
        Item item = new Item();
        // BOB's role picks an atomic that sets the org to beta; ANN's roles fall to a default that
        // denies.
        check("approve", BOB, item);
        assertEquals("beta", item.getOrgId());
        denied("approve", ANN, new Item());
    }

    @Test
    void atomicListStopsAtFirstDenial() {
        Item item = new Item();
        // ANN is denied at the first atomic, so the later change stamp never runs and the item
        // keeps a null change.
        denied("archive", ANN, item);
        assertNull(item.getChange());
        check("archive", BOB, item);
        assertEquals("bob", item.getChange().getUser());
    }

    @Test
    void printLogsTheCallName() {
        // System.err is swapped so the print atomic's output can be captured, and it is restored
        // in finally even when the check fails.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            Object[] paras = {"x"};
            assertSame(paras, security.checkCall("audit", paras, null));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("checkCall: audit => [x]"), out.toString());
    }

    // Owners and changes

    @Test
    void ownerStampedOnOwned() {
        Item item = new Item();
        item.setOwner(new Owner("mallory"));
        // The existing owner mallory is overwritten with ann and group staff; a plain string is
        // not owned and is denied.
        check("own", ANN, item);
        assertEquals("ann", item.getOwner().getUser());
        assertEquals(Set.of("staff"), item.getOwner().getGroups());
        denied("own", ANN, "x");
    }

    @Test
    void ownerlessEntityGetsCallerAsOwner() {
        Item item = new Item();
        check("adopt", BOB, item);
        assertEquals("bob", item.getOwner().getUser());
        denied("adopt", BOB, "x");
    }

    @Test
    void changeStampedEveryTimeCreatedOnce() {
        Item item = new Item();
        // The first save sets change and created with the same Date object; BOB's later save
        // replaces change but keeps the first created object.
        check("save", ANN, item);
        assertEquals("ann", item.getCreated().getUser());
        assertSame(item.getChange().getDate(), item.getCreated().getDate());
        Change created = item.getCreated();
        check("save", BOB, item);
        assertEquals("bob", item.getChange().getUser());
        assertSame(created, item.getCreated());
    }

    @Test
    void ownerFilterGetsCallersUserId() {
        // With no parameters the atomic supplies an owner filter as the first parameter; when one
        // is passed in, its user is overwritten.
        Object[] paras = check("mine", ANN);
        ChainOwnerFiltered filtered = (ChainOwnerFiltered) paras[0];
        assertEquals("ann", filtered.getOwner().getUserId());
        check("mine", BOB, filtered);
        assertEquals("bob", filtered.getOwner().getUserId());
    }

    @Test
    void usernameMustBeCallers() {
        check("self", ANN, "ann");
        denied("self", ANN, "bob");
    }

    // Resources

    @Test
    void folderAdded() {
        ResourceFilter team = filter(null, "private");
        // listTeam appends team after the existing folder; listShared replaces the list with
        // shared alone.
        check("listTeam", ANN, team);
        assertEquals(List.of("private", "team"), team.getFolderNames());
        ResourceFilter shared = filter(null, "private");
        check("listShared", ANN, shared);
        assertEquals(List.of("shared"), shared.getFolderNames());
    }

    @Test
    void userFolderAdded() {
        ResourceFilter filter = filter(null);
        // The user folder is built from the caller's user id, giving home/ann.
        check("listHome", ANN, filter);
        assertEquals(List.of("home/ann"), filter.getFolderNames());
    }

    @Test
    void resourceName() {
        // The path must be present, free of parent steps and under /docs.
        check("open", ANN, filter("/docs/a"));
        denied("open", ANN, filter(null));
        denied("open", ANN, filter("/docs/../etc"));
        denied("open", ANN, filter("/etc"));
    }

    @Test
    void resourceLimitKeepsFolderBoundaries() {
        check("fetch", ANN, filter("/home/ann"));
        check("fetch", ANN, filter("/home/ann/notes"));
        // /home/annex shares the text /home/ann but not the folder, so it is denied; parent steps
        // are denied even when the path starts under the limit.
        denied("fetch", ANN, filter("/home/annex"));
        denied("fetch", ANN, filter("/home/bob"));
        denied("fetch", ANN, filter("/home/ann/../bob"));
    }

    @Test
    void resourceMapByPathPrefix() {
        // Plain strings and filters both carry a path: /public is open to a null principal, /docs
        // lets BOB through but not ANN, and unmatched paths or paths with parent steps are denied.
        check("route", null, "/public/a");
        check("route", BOB, filter("/docs/a"));
        denied("route", ANN, filter("/docs/a"));
        denied("route", BOB, "/etc");
        denied("route", BOB, "/public/../docs");
    }

    // Properties and organizations

    @Test
    void propertyFromCallerDeniesAnotherOldValue() {
        Item item = new Item();
        // The first call fills userId as user:ann; the same value passes again, but BOB would
        // change another user's value and is denied.
        check("stampUser", ANN, item);
        assertEquals("user:ann", item.getUserId());
        check("stampUser", ANN, item);
        denied("stampUser", BOB, item);
    }

    @Test
    void optionalPropertyKeepsOldValue() {
        Item empty = new Item();
        // An empty orgId is filled with org:acme/, while a value already set is kept rather than
        // denied.
        check("tagOrg", ANN, empty);
        assertEquals("org:acme/", empty.getOrgId());
        Item set = itemOfOrg("other");
        check("tagOrg", ANN, set);
        assertEquals("other", set.getOrgId());
    }

    @Test
    void propertyPlaceholders() {
        Item orgs = new Item(), millis = new Item(), detail = new Item(), literal = new Item();
        // Taken before the calls, so the stamped millis can only be equal or later.
        long before = System.currentTimeMillis();
        check("tagOrgs", ANN, orgs);
        check("tagMillis", ANN, millis);
        check("tagDetail", ANN, detail);
        check("tagLiteral", ANN, literal);
        // The orgs placeholder renders ANN's org id list, and the detail placeholder reads ANN's
        // userId detail, u-ann.
        assertEquals("[acme, beta]", orgs.getOrgId());
        assertTrue(Long.parseLong(millis.getOrgId()) >= before);
        assertEquals("u-ann", detail.getUserId());
        assertEquals("guest", literal.getUserId());
    }

    @Test
    void forbiddenPropertyDenied() {
        // A preset org is forbidden on create; an empty item passes and gets the caller's user id.
        denied("create", ANN, itemOfOrg("acme"));
        Item item = new Item();
        check("create", ANN, item);
        assertEquals("ann", item.getUserId());
    }

    @Test
    void orgFilledOrMatched() {
        Item item = new Item();
        // The first call fills acme, the same value passes again, and BOB, whose org is beta, is
        // denied.
        check("org", ANN, item);
        assertEquals("acme", item.getOrgId());
        check("org", ANN, item);
        denied("org", BOB, item);
    }

    @Test
    void orgPrefix() {
        // orgKey adds the acme- prefix only when it is missing, while orgKeyForced always adds it,
        // doubling it; eve, holding only writer, is denied.
        assertEquals("acme-42", check("orgKey", ANN, "42")[0]);
        assertEquals("acme-42", check("orgKey", ANN, "acme-42")[0]);
        assertEquals("acme-acme-42", check("orgKeyForced", ANN, "acme-42")[0]);
        denied("orgKey", caller("writer"), "42");
    }

    @Test
    void optionalOrgPrefix() {
        // Unprefixed values pass, but a prefix must be the caller's own org, so beta-7 is denied
        // for ANN although beta is among her org ids.
        check("orgOptional", ANN, "abc");
        check("orgOptional", ANN, "acme-7");
        denied("orgOptional", ANN, "beta-7");
    }
}
