/*
 * Builds and parses the network header: two address fields of TOTAL_ADDR_LENGTH each, source then
 * destination, placed in front of the payload. makePacket writes them and places the payload at
 * HEADER_LENGTH; readHeader reads them back from the same offsets, and removeHeader keeps only
 * what follows them.
 */
package br.ixvedor.di.redes.layers.network.impl2;

import br.ixvedor.di.redes.layers.all.InterlayerData;

class NetworkHeader {
    public static final int NETWORK_ID_LENGTH = 2;
    public static final int MACHINE_ID_LENGTH = 2;
    public static final int TOTAL_ADDR_LENGTH = NETWORK_ID_LENGTH + MACHINE_ID_LENGTH;
    /**
     * Counts both addresses that makePacket prepends (2 * 4 = 8).
     */
    public static final int HEADER_LENGTH = 2 * TOTAL_ADDR_LENGTH;
    
    public final int sourceIp;
    public final int destIp;

    public NetworkHeader(int sourceIp, int destIp) {
        this.sourceIp = sourceIp;
        this.destIp = destIp;
    }
    
    public InterlayerData makePacket(InterlayerData rawData) {
        InterlayerData result = new InterlayerData(rawData.length + HEADER_LENGTH);
        result.putInfo(0, TOTAL_ADDR_LENGTH, sourceIp);
        result.putInfo(TOTAL_ADDR_LENGTH, TOTAL_ADDR_LENGTH, destIp);
        // The payload starts at offset HEADER_LENGTH, so the two addresses fill everything before
        // it.
        InterlayerData.copyBits(result, rawData, 0, rawData.length, HEADER_LENGTH);
        return result;
    }
    
    public static NetworkHeader readHeader(InterlayerData packet) {
        int source_ip = packet.takeInfo(0, TOTAL_ADDR_LENGTH);
        int dest_ip = packet.takeInfo(TOTAL_ADDR_LENGTH, TOTAL_ADDR_LENGTH);
        return new NetworkHeader(source_ip, dest_ip);
    }
    
    public static InterlayerData removeHeader(InterlayerData packet) {
        // Requires packet.length >= HEADER_LENGTH, otherwise the result size is negative.
        InterlayerData result = new InterlayerData(packet.length - HEADER_LENGTH);
        // Copies everything from HEADER_LENGTH to the end of packet into the start of result.
        InterlayerData.copyBits(result, packet, HEADER_LENGTH, result.length, 0);
        return result;
    }

    @Override
    public String toString() {
        return "Source ip = " + sourceIp + " dest ip = " + destIp;
    }
}
