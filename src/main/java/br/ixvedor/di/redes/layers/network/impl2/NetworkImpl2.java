/*
 * Routes packets by network id, which is the ip's bits above its two low machine bits. Frames for
 * one of this machine's ips go up to transport without their header. Other frames, and outgoing
 * data to foreign ips, go through dispatch, which uses tables filled by putArpEntry, putRouteEntry
 * and putDefaultRoute. Outgoing data to an own ip goes straight back up.
 */
package br.ixvedor.di.redes.layers.network.impl2;

import br.ixvedor.di.redes.layers.all.InterlayerData;
import br.ixvedor.di.redes.layers.datalink.interfaces.DataLink;
import br.ixvedor.di.redes.layers.network.interfaces.Network;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkImpl2 extends Network {

    private static Logger logger = LoggerFactory.getLogger(NetworkImpl2.class);
    /**
     * Indexed by network id; a non-null entry means this machine reaches that network directly,
     * and datalinkTable holds the link to use for it.
     */
    public ArpTable[]arpTable;
    public int[]datalinkTable;
    /**
     * Next-hop ip per destination network id, or -1 when no route is set.
     */
    private int[]routeTable;
    private int[]myIps;
    
    public NetworkImpl2(DataLink[] downLayers, int[] myIps) {
        super(downLayers);
        this.myIps = myIps;
        // Four slots because network ids are masked to two bits, giving values 0 to 3.
        this.routeTable = new int[4];
        this.arpTable = new ArpTable[routeTable.length];
        this.datalinkTable = new int[routeTable.length];
        Arrays.fill(datalinkTable, -1);
        Arrays.fill(routeTable, -1);
    }
    
    public int getIp() {
        return myIps[0];
    }
    
    @Override
    protected void processReceivedData(InterlayerData frameData, int source_mac, int datalink_id) {
        NetworkHeader header = NetworkHeader.readHeader(frameData);
        logger.debug("Processando dados vindos do enlace. Cabecalho: {}", header);
        if(linearSearch(myIps, header.destIp) == -1) {
            logger.debug("Dados nao sao para mim, despachando");
            // Forwarded with its header intact and routed by the original destination ip.
            dispatch(frameData, header.destIp);
        
        } else {
            InterlayerData toTransport = NetworkHeader.removeHeader(frameData);
            logger.debug("Dados sao para mim, repassando para o transporte");
            bubbleUp(toTransport, header.sourceIp);
        }
    }
    
    @Override
    protected void processSentData(InterlayerData transportData, int dest_ip) {
        logger.debug("Processando dados vindos do transporte");
        if(linearSearch(myIps, dest_ip) != -1) {
            logger.debug("Dados eram pra mim mesmo, sobe novamente!");
            // Loopback: no header is built, and the first own ip is reported as the source.
            bubbleUp(transportData, getIp());
        
        }else {
            NetworkHeader header = new NetworkHeader(getIp(), dest_ip);
            InterlayerData toDataLink = header.makePacket(transportData);
            logger.debug("Criando e despachando pacote: {}", header);
            dispatch(toDataLink, dest_ip);
        }
    }
    
    @Override
    public int maxPacketSize() {
        return downLayer[0].maxPacketSize() - NetworkHeader.HEADER_LENGTH;
    }
    
    @Override
    public int minPacketSize() {
        return NetworkHeader.HEADER_LENGTH;
    }

    private void dispatch(InterlayerData packet, int destIp) {
        // Makes routeTable.length + 1 lookups; if none of them reaches a directly delivered
        // network, the route is treated as a cycle. Example: dest 13 is network 3, which has no
        // arp table; routeTable[3] = 5, which is network 1 and has one, so the packet goes to the
        // mac of ip 5 via datalinkTable[1].
        for(int hops = 0; hops <= routeTable.length; hops++) {
            if(destIp == -1) {
                logger.debug("Nenhuma rota disponivel, descartando pacote");
                return;
            }
            // E.g. ip 6 (binary 0110) shifted right by 2 gives network id 1.
            int dest_network_id = (destIp >>> NetworkHeader.MACHINE_ID_LENGTH) & 3;
            logger.debug("Roteando: destino = {} , network_id = {}", destIp, dest_network_id);
            if(doIDeliver(dest_network_id)) {
                //Se a rota existe nesta máquina, então podemos chegar no destino!
                logger.debug("Rota alcancavel localizada, ip = {}.", destIp);
                logger.debug("Enviando via enlace de ID = {}", datalinkTable[dest_network_id]);
                logger.debug("Enviando para mac = {}", arpTable[dest_network_id].get(destIp));
                // The mac is looked up for the current destIp, which after route lookups is the
                // next hop, not the header's destination; an ip with no entry yields -1.
                bubbleDown(packet, arpTable[dest_network_id].get(destIp), datalinkTable[dest_network_id]);
                return;

            //Se a rota não existe, troque o ip local para o seu roteador padrão.
            } else {
                destIp = routeTable[dest_network_id];
                logger.debug("Rota inalcancavel, tentando rota para ip {}", destIp);
            }
        }
        logger.debug("Ciclo de rotas detectado, descartando pacote");
    }
    
    private boolean doIDeliver(int network_id) {
        return arpTable[network_id] != null;
    }
    
    private static int linearSearch(int[]array, int lookFor) {
        for(int i=0; i<array.length; i++)
            if(array[i] == lookFor) return i; 
        return -1;
    }
    
    public void putArpEntry(int ip, int datalinkId, int mac) {
        int network_id = (ip >>> NetworkHeader.MACHINE_ID_LENGTH) & 3;
        // Tables are created lazily with 16 slots and indexed by the full ip, so the ip must be
        // below 16; each call overwrites the network's datalink id.
        if(this.arpTable[network_id] == null)
            this.arpTable[network_id] = new ArpTable(16);
        this.arpTable[network_id].put(ip, mac);
        this.datalinkTable[network_id] = datalinkId;
    }
    
    public void putDefaultRoute(int local_ip) {
        // Fills only networks still at -1, so routes already set by putRouteEntry are kept.
        for(int i=0; i<this.routeTable.length; i++)
            if(routeTable[i] == -1) routeTable[i] = local_ip;
    }
    
    public void putRouteEntry(int local_ip, int remote_ip) {
        int network_id = (remote_ip >>> NetworkHeader.MACHINE_ID_LENGTH) & 3;
        routeTable[network_id] = local_ip;
    }

    @Override
    public String getName() {
        return "IP = " + getIp();
    }
}
