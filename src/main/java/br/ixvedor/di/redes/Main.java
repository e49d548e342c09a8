/*
 * Builds a chain of four nodes over three shared link lists and fills their ARP and route tables.
 * It then reads standard input to its end and sends each valid line's text, 8 bits a character,
 * from the named source to the destination IP, where the receiving transport prints it. Invalid
 * lines print a message and are skipped.
 */
package br.ixvedor.di.redes;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.datalink.impl.DataLinkImpl;
import br.ixvedor.di.redes.layers.network.impl2.NetworkImpl2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts host A (IP 1) - router R1 (IPs 2, 5) - router R2 (IPs 6, 9) - host B (IP 10) over three
 * links and sends each line "sourceIp destIp text" read from standard input.
 */
public class Main {

    public static void main(String[] args) throws IOException {
        // Each DataLinkImpl adds itself to its list in its constructor, and a send finds a station
        // by MAC only within that same list.
        List<DataLinkImpl> link0 = new ArrayList<>(), link1 = new ArrayList<>(), link2 = new ArrayList<>();
        NetworkImpl2 hostA = node(new int[]{1}, new DataLinkImpl(link0, 1));
        NetworkImpl2 r1 = node(new int[]{2, 5}, new DataLinkImpl(link0, 2), new DataLinkImpl(link1, 3));
        NetworkImpl2 r2 = node(new int[]{6, 9}, new DataLinkImpl(link1, 4), new DataLinkImpl(link2, 5));
        NetworkImpl2 hostB = node(new int[]{10}, new DataLinkImpl(link2, 6));
        // Each ARP entry pairs an IP with one of this node's link indexes and a MAC on that link:
        // host A reaches IP 2 on its link 0 at MAC 2, which is R1's station there.
        hostA.putArpEntry(2, 0, 2);
        hostA.putDefaultRoute(2);
        r1.putArpEntry(1, 0, 1);
        r1.putArpEntry(6, 1, 4);
        r1.putRouteEntry(6, 8);
        r2.putArpEntry(5, 0, 3);
        r2.putArpEntry(10, 1, 6);
        r2.putRouteEntry(5, 0);
        hostB.putArpEntry(9, 0, 5);
        hostB.putDefaultRoute(9);
        // Routers appear under both of their IPs, and the TreeMap lists the source IPs in
        // ascending order in the usage message.
        Map<Integer, NetworkImpl2> nodes = new TreeMap<>(Map.of(1, hostA, 2, r1, 5, r1, 6, r2, 9, r2, 10, hostB));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) {
            // The limit of 3 keeps any spaces inside the text. A line with fewer fields leaves
            // source null, so it gets the usage message.
            String[] fields = line.trim().split("\\s+", 3);
            NetworkImpl2 source = fields.length == 3 ? nodes.get(parseIp(fields[0])) : null;
            int destIp = fields.length == 3 ? parseIp(fields[1]) : -1;
            // The header carries 4-bit IPs.
            if(source == null || destIp < 0 || destIp > 15) {
                System.out.println("Uso: <ip de origem> <ip de destino, 0 a 15> <texto>; ips de origem: " + nodes.keySet());
                continue;
            }
            String text = fields[2];
            // Each character takes 8 bits, so 3 characters need 24 bits. The message gives the
            // limit in characters by integer division.
            if(8 * text.length() > source.maxPacketSize()) {
                System.out.println("Texto maior que " + source.maxPacketSize() / 8 + " caracteres, nao enviado");
                continue;
            }
            InterlayerData data = new InterlayerData(8 * text.length());
            for(int i = 0; i < text.length(); i++)
                data.putInfo(8 * i, 8, text.charAt(i));
            source.send(data, destIp);
        }
    }

    /**
     * A node whose transport prints the text that arrives, 8 bits a character.
     */
    private static NetworkImpl2 node(int[] ips, DataLinkImpl... links) {
        NetworkImpl2 node = new NetworkImpl2(links, ips);
        node.setUpLayer((data, sourceIp) -> {
            StringBuilder text = new StringBuilder();
            // A trailing group of fewer than 8 bits is left out.
            for(int i = 0; i + 8 <= data.length; i += 8)
                text.append((char) data.takeInfo(i, 8));
            System.out.println(node.getName() + " recebeu de " + sourceIp + ": " + text);
        });
        return node;
    }

    private static int parseIp(String word) {
        // At most 9 digits keeps parseInt from overflowing. Signs or any other characters give -1,
        // which matches no node and fails the destination check.
        return word.matches("\\d{1,9}") ? Integer.parseInt(word) : -1;
    }
}
