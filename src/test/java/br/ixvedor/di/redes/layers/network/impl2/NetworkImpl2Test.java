/*
 * Checks NetworkImpl2 delivery between two hosts and one router. Each node's transport records its
 * name, the source IP, the data length and the first 8 bits, and each test compares that list.
 * JUnit makes a new instance for every test, so nodes and links start fresh, and configure fills
 * their tables before each test.
 */
package br.ixvedor.di.redes.layers.network.impl2;

import static org.junit.Assert.assertEquals;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.datalink.impl.DataLinkImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NetworkImpl2Test {
    private final List<String> received = new ArrayList<>();
    private final List<DataLinkImpl> link0 = new ArrayList<>(), link1 = new ArrayList<>();
    // Host A (IP 1) on network 0, router R (IPs 2 and 5), host B (IP 6) on network 1.
    private final NetworkImpl2 hostA = node(new int[]{1}, new DataLinkImpl(link0, 1));
    private final NetworkImpl2 router = node(new int[]{2, 5}, new DataLinkImpl(link0, 2), new DataLinkImpl(link1, 3));
    private final NetworkImpl2 hostB = node(new int[]{6}, new DataLinkImpl(link1, 4));

    @Before
    public void configure() {
        hostA.putArpEntry(2, 0, 2);
        hostA.putDefaultRoute(2);
        router.putArpEntry(1, 0, 1);
        router.putArpEntry(6, 1, 4);
        hostB.putArpEntry(5, 0, 3);
        // Host B gets a route entry and no default route, unlike host A, so the first test covers
        // both ways out.
        hostB.putRouteEntry(5, 1);
    }

    private NetworkImpl2 node(int[] ips, DataLinkImpl... links) {
        NetworkImpl2 node = new NetworkImpl2(links, ips);
        node.setUpLayer((data, sourceIp) ->
                received.add(node.getName() + " de " + sourceIp + ": " + data.length + " bits " + data.takeInfo(0, 8)));
        return node;
    }

    private void send(NetworkImpl2 from, int destIp, int bits) {
        InterlayerData data = new InterlayerData(bits);
        // 165 fills bits 0 to 7, and any later bits stay false.
        data.putInfo(0, 8, 165);
        from.send(data, destIp);
    }

    @Test
    public void deliversOnSameLinkAndAcrossRouterByDefaultRouteAndRouteEntry() {
        send(hostA, 2, 12);
        send(hostA, 6, 12);
        send(hostB, 1, 12);
        assertEquals(List.of("IP = 2 de 1: 12 bits 165", "IP = 6 de 1: 12 bits 165", "IP = 1 de 6: 12 bits 165"), received);
    }

    @Test
    public void sendingToOwnIpComesStraightBack() {
        // The router sends to its own second IP. The test expects delivery under the name of its
        // first IP, with IP 2 as the source.
        send(router, 5, 8);
        assertEquals(List.of("IP = 2 de 2: 8 bits 165"), received);
    }

    @Test
    public void dropsWithoutRouteAndOnRouteCycle() {
        send(router, 13, 8);
        // These two entries point at each other, so the test expects the send to end with no
        // delivery rather than loop.
        hostA.putRouteEntry(9, 13);
        hostA.putRouteEntry(13, 9);
        send(hostA, 13, 8);
        assertEquals(List.of(), received);
    }

    @Test
    public void defaultRouteKeepsEarlierRoute() {
        hostB.putDefaultRoute(7);
        send(hostB, 1, 8);
        assertEquals(List.of("IP = 1 de 6: 8 bits 165"), received);
    }

    @Test
    public void dataOfMaxPacketSizeArrivesAndLongerIsDropped() {
        send(hostA, 6, hostA.maxPacketSize());
        // This send is one bit over the limit, and only the first send is expected to arrive.
        send(hostA, 6, hostA.maxPacketSize() + 1);
        assertEquals(List.of("IP = 6 de 1: " + hostA.maxPacketSize() + " bits 165"), received);
    }

    @Test
    public void removedArpEntryIsNoLongerReached() {
        // Drops IP 6 from the router's table for link index 1, so the router can no longer reach
        // host B.
        router.arpTable[1].remove(6);
        send(hostA, 6, 8);
        assertEquals(List.of(), received);
    }
}
