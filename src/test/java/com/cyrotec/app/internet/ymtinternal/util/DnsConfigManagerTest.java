/*
 * Tests DnsConfigManager under ApiTestApp, with the MSDK resolver shadowed so every lookup returns
 * two loopback addresses. After resetting the singleton by reflection, it checks three things.
 * api.example resolves to the first address while cdn.other comes back unchanged. An API request
 * to api.example reaches the resolved address and keeps the name as its Host header. Enough
 * recorded failures disable HTTP-DNS.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.ApiTestApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.server.ApiServer;
import com.tencent.msdk.dns.MSDKDnsResolver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApiTestApp.class, shadows = DnsConfigManagerTest.LoopbackDns.class, instrumentedPackages = "com.tencent.msdk.dns")
public class DnsConfigManagerTest {

    /** Keeps name lookups off the network: every name resolves to loopback addresses. */
    @Implements(MSDKDnsResolver.class)
    public static class LoopbackDns {
        @Implementation
        public String getAddrByName(String host) {
            // Two addresses separated by ';'; the test expects resolveHost to return the first.
            return "127.0.0.1;127.0.0.2";
        }
    }

    @Post(value = "test/dns", authenticationType = 0, xEncode = 0)
    public static class DnsRequest extends YmtRequest<YmtResponse> {
    }

    @Test
    public void gatewayHostsResolveWhileEnabledAndHttpDnsTurnsOffPastTheErrorRate() throws Exception {
        Field instance = DnsConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A fresh singleton starts enabled with an empty failure window, so the failure counts
        // below start from zero.
        instance.set(null, null);
        DnsConfigManager dns = DnsConfigManager.getInstance();
        assertEquals("127.0.0.1", dns.resolveHost("api.example"));
        assertEquals("cdn.other", dns.resolveHost("cdn.other"));

        // A request to a gateway host goes to the address it resolves to, with the name as its Host.
        ApiServer server = ApiServer.start();
        server.answerOpen("test/dns", (call, session) -> new JSONObject().put("status", 0));
        String domain = APIManager.getInstance().getDomain();
        // Pointing the API domain at api.example with the server's port routes the request through
        // resolution; the loopback address then reaches ApiServer.
        APIManager.getInstance().setDomain("api.example:" + ApiServer.PORT);
        try {
            API.setLogger(null);
            assertTrue(API.fetchSync(new DnsRequest(), "").success);
            assertEquals("api.example", server.calls.get(0).header("Host"));
        } finally {
            // Restored in finally so a failed assertion cannot leave the shared APIManager
            // pointing at the test host.
            APIManager.getInstance().setDomain(domain);
            server.stop();
        }

        // With the default window of 12 and 50 %, the sixth failure turns HTTP-DNS off.
        for (int i = 0; i < 5; i++) {
            dns.recordFailure("", "");
        }
        assertTrue(dns.isEnabled());
        // 6 failures out of a 12-entry window is 50 %, which reaches the threshold.
        dns.recordFailure("", "");
        assertFalse(dns.isEnabled());
        // Once disabled, resolveHost returns null even for the name it resolved before.
        assertNull(dns.resolveHost("api.example"));
    }
}
