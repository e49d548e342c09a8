package br.ixvedor.di.redes.layers.transport.interfaces;

import br.ixvedor.di.redes.layers.all.InterlayerData;

/**
 * The layer above the network: takes the data that arrives for its node.
 */
public interface Transport {
    /**
     * sourceIp is the originating node's IP, not a router's. data holds only the bits the sender
     * passed.
     */
    void receive(InterlayerData data, int sourceIp);
}
