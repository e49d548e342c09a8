package br.ixvedor.di.redes.layers.datalink.interfaces;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.network.interfaces.Network;

/**
 * A data link that carries packets for the network above it.
 */
public abstract class DataLink {
    private Network upLayer;
    private int id;

    /**
     * Called by the Network constructor: this data link is upLayer's downLayer[id].
     */
    public void setUpLayer(Network upLayer, int id) {
        this.upLayer = upLayer;
        this.id = id;
    }

    /**
     * upLayer is null until a Network constructor registers this link. id tells the network which
     * of its links the packet came in on.
     */
    protected void bubbleUp(InterlayerData packet, int sourceMac) {
        upLayer.receive(packet, sourceMac, id);
    }

    public abstract void send(InterlayerData packet, int destMac);

    public abstract int maxPacketSize();
}
