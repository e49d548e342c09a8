/*
 * Maps an ip to a mac, using the ip directly as an array index; -1 marks an ip with no entry, both
 * after construction and after remove.
 */
package br.ixvedor.di.redes.layers.network.impl2;

import java.util.Arrays;

public class ArpTable {
    public final int[] mapping;
    
    public ArpTable(int length) {
        mapping = new int[length];
        Arrays.fill(mapping, -1);
    }
    
    public void put(int ip, int mac) {
        mapping[ip] = mac;
    }
    
    public int get(int ip) {
        return mapping[ip];
    }
    
    public void remove(int ip) {
        mapping[ip] = -1;
    }
}
