// Stand-in for Tencent HTTPDNS SDK's MSDKDnsResolver: resolves host names through the JVM's resolver.
package com.tencent.msdk.dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The host's IPv4 addresses joined by ';' (first one first), or null when the name does not
     * resolve to any.
     */
    public String getAddrByName(String domain) {
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address) {
                    ips.append(ips.length() == 0 ? "" : ";").append(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            return null;
        }
        return ips.length() == 0 ? null : ips.toString();
    }
}
