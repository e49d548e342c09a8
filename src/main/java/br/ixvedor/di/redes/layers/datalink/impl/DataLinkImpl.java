package br.ixvedor.di.redes.layers.datalink.impl;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.datalink.interfaces.DataLink;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A station with a MAC on one shared link, whose stations share one list; a packet goes straight
 * to the station whose MAC it names, with no physical layer beneath.
 */
public class DataLinkImpl extends DataLink {

    private static Logger logger = LoggerFactory.getLogger(DataLinkImpl.class);
    private final List<DataLinkImpl> link;
    private final int mac;

    public DataLinkImpl(List<DataLinkImpl> link, int mac) {
        this.link = link;
        this.mac = mac;
        // The fields are set before this station joins the list, so any station found there is
        // complete.
        link.add(this);
    }

    @Override
    public void send(InterlayerData packet, int destMac) {
        // An oversized packet is dropped with only a debug log, and the sender gets no error.
        if(packet.length > maxPacketSize()) {
            logger.debug("Pacote com {} bits excede o maximo do enlace, descartando", packet.length);
            return;
        }
        for(DataLinkImpl station : link)
            if(station.mac == destMac) {
                logger.debug("Entregando pacote de mac = {} para mac = {}", mac, destMac);
                // Delivery is synchronous: the receiving stack handles the packet before send
                // returns. Only the first station with destMac gets it.
                station.bubbleUp(packet, mac);
                return;
            }
        logger.debug("Nenhuma estacao com mac = {}, pacote perdido", destMac);
    }

    @Override
    public int maxPacketSize() {
        return 1024;
    }
}
