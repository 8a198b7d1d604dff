package transportstream;

import media.PacketBuffer;

public final class TsPackets {
   /**
    * Returns the 33-bit PCR base of the packet at packetStart when its PID is pcrPid and its
    * adaptation field carries a PCR, else TIME_UNSET.
    */
   public static long readPcr(PacketBuffer buffer, int packetStart, int pcrPid) {
      byte[] d = buffer.data;
      int pid = (d[packetStart + 1] & 0x1F) << 8 | d[packetStart + 2] & 0xFF;
      boolean adaptation = (d[packetStart + 3] & 0x20) != 0;
      if (pid != pcrPid || !adaptation || (d[packetStart + 4] & 0xFF) < 7 || (d[packetStart + 5] & 0x10) == 0) {
         return -9223372036854775807L;
      }
      return (d[packetStart + 6] & 0xFFL) << 25 | (d[packetStart + 7] & 0xFFL) << 17 | (d[packetStart + 8] & 0xFFL) << 9
            | (d[packetStart + 9] & 0xFFL) << 1 | (d[packetStart + 10] & 0xFFL) >> 7;
   }
}
