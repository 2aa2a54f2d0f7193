/*
 * Drives PassportClient against a PassportServerStub started once on a free local port. That
 * server and its in-memory rules are shared by all tests, so rules uploaded in one test stay
 * active in the others. Each test therefore uses its own passport IDs and IPs to keep their rules
 * from matching one another's checks.
 */
package cn.com.pc.passport.client;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import passport.PassportServerStub;

import static org.junit.jupiter.api.Assertions.*;

class PassportClientTest {

    private static final String TOKEN = "access-token";

    private static HttpServer server;

    private static PassportClient client;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which `clientOf` then reads back from the
        // server's address.
        server = PassportServerStub.start(0);
        client = clientOf(server);
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    private static PassportClient clientOf(HttpServer server) throws PassportException {
        return new PassportClient(PassportConfig.builder()
            .passportServer("http://127.0.0.1:" + server.getAddress().getPort()).build());
    }

    private static NetControlRule.NetControlRuleBuilder rule(String passportId, String userIp) {
        return NetControlRule.builder().passportId(passportId).userIp(userIp).webSite(WebsiteEnum.BBS).msg("no " + passportId);
    }

    @Test
    void uploadedRuleForbidsItsUser() {
        UploadNetControlRuleResult uploaded = client.uploadForbiddenRule(rule("words", null).forbiddenWords(true).build(), TOKEN);
        assertEquals(0, uploaded.getCode());
        ForbiddenResult result = client.forbiddenWords("words", "192.0.2.1", WebsiteEnum.BBS);
        assertTrue(result.isForbidden());
        assertEquals("no words", result.getMsg());
        // The same user on NEWS is not forbidden, because the rule was uploaded for BBS only.
        assertFalse(client.forbiddenWords("words", "192.0.2.1", WebsiteEnum.NEWS).isForbidden());
    }

    @Test
    void stoppedRuleForbidsNoMore() {
        long ruleId = client.uploadForbiddenRule(rule("update", null).forbiddenUpdateUserInfo(true).build(), TOKEN).getRuleId();
        assertTrue(client.forbiddenUpdateUserInfo("update", "192.0.2.2", WebsiteEnum.BBS).isForbidden());
        InvalidControlRule stop = InvalidControlRule.builder().ruleId(ruleId).build();
        assertEquals(0, client.stopForbiddenRule(stop, TOKEN).getCode());
        assertFalse(client.forbiddenUpdateUserInfo("update", "192.0.2.2", WebsiteEnum.BBS).isForbidden());
        // Stopping an already stopped rule must give a nonzero code; the stub answers 1 for an ID
        // it no longer holds.
        assertNotEquals(0, client.stopForbiddenRule(stop, TOKEN).getCode());
    }

    @Test
    void eachCheckAsksItsOwnAction() {
        // Both rules have a null passport ID, so they match by IP alone; passport "other" is in
        // neither rule.
        client.uploadForbiddenRule(rule(null, "192.0.2.4").forbiddenLogin(true).build(), TOKEN);
        client.uploadForbiddenRule(rule(null, "192.0.2.3").forbiddenRegister(true).build(), TOKEN);
        assertTrue(client.forbiddenLogin("other", "192.0.2.4", WebsiteEnum.BBS).isForbidden());
        assertTrue(client.forbiddenRegister("192.0.2.3", WebsiteEnum.BBS).isForbidden());
        // The IPs match, but these rules leave words and update-user-info false, so each check
        // must look at its own flag.
        assertFalse(client.forbiddenWords("other", "192.0.2.4", WebsiteEnum.BBS).isForbidden());
        assertFalse(client.forbiddenUpdateUserInfo("other", "192.0.2.3", WebsiteEnum.BBS).isForbidden());
    }

    @Test
    void uploadWithoutTokenIsRefused() {
        // With a null token the stub answers 401 to the POST, and the test expects a null result
        // and no stored rule.
        assertNull(client.uploadForbiddenRule(rule("refused", null).forbiddenLogin(true).build(), null));
        assertFalse(client.forbiddenLogin("refused", "192.0.2.5", WebsiteEnum.BBS).isForbidden());
    }

    @Test
    void unreachableServerForbidsNothing() throws Exception {
        // Starting and then stopping a server gives a real port with no listener behind it.
        HttpServer stopped = PassportServerStub.start(0);
        stopped.stop(0);
        PassportClient offline = clientOf(stopped);
        ForbiddenResult result = offline.forbiddenLogin("offline", "192.0.2.6", WebsiteEnum.BBS);
        assertFalse(result.isForbidden());
        // On failure the test expects an empty message rather than null.
        assertEquals("", result.getMsg());
        assertNull(offline.uploadForbiddenRule(rule("offline", null).build(), TOKEN));
    }
}
