package zct.hsgd.component.protocol.p7xx.model;

import java.util.List;

import zct.hsgd.winbase.p.RedPacketItem;

/**
 * Reply of 768 (scan a product code): the red packets won. Json.from fills the public fields by
 * name.
 */
public class M768Respone {
    public RedPacket redpacket;

    public static class RedPacket {
        public List<RedPacketItem> redPacketList;
    }
}
