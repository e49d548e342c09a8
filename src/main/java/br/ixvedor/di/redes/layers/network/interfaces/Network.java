package br.ixvedor.di.redes.layers.network.interfaces;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.datalink.interfaces.DataLink;
import br.ixvedor.di.redes.layers.transport.interfaces.Transport;

/**
 * A network layer between one transport above and its data links below.
 */
public abstract class Network {
    protected final DataLink[] downLayer;
    private Transport upLayer;

    public Network(DataLink[] downLayers) {
        this.downLayer = downLayers;
        // Registration order makes downLayer[i] the link that reports id i. The array is kept as
        // passed.
        for(int i = 0; i < downLayers.length; i++)
            downLayers[i].setUpLayer(this, i);
    }

    public void setUpLayer(Transport upLayer) {
        this.upLayer = upLayer;
    }

    /**
     * Entry for the transport: sends data to destIp.
     */
    public void send(InterlayerData data, int destIp) {
        processSentData(data, destIp);
    }

    /**
     * Entry for a data link: a packet arrived from sourceMac on downLayer[datalinkId].
     */
    public void receive(InterlayerData packet, int sourceMac, int datalinkId) {
        processReceivedData(packet, sourceMac, datalinkId);
    }

    /**
     * upLayer stays null until setUpLayer is called, so data bubbling up before then throws
     * NullPointerException.
     */
    protected void bubbleUp(InterlayerData data, int sourceIp) {
        upLayer.receive(data, sourceIp);
    }

    protected void bubbleDown(InterlayerData packet, int mac, int datalinkId) {
        // datalinkId must index downLayer. The data link decides whether the packet is delivered.
        downLayer[datalinkId].send(packet, mac);
    }

    protected abstract void processReceivedData(InterlayerData packet, int sourceMac, int datalinkId);

    protected abstract void processSentData(InterlayerData data, int destIp);

    public abstract int maxPacketSize();

    public abstract int minPacketSize();

    public abstract String getName();
}
