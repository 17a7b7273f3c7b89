// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package net.minecraft.server.v1_8_R2;

import java.util.Map;
import java.util.TreeMap;

public class PlayerConnection
{
  // What this player's client shows: the armor stands it was sent, by entity id.
  public final Map<Integer, EntityArmorStand> shown = new TreeMap<>();
  
  public void sendPacket(Object packet)
  {
    if (packet instanceof PacketPlayOutSpawnEntityLiving) {
      EntityArmorStand stand = ((PacketPlayOutSpawnEntityLiving)packet).entity;
      this.shown.put(stand.getId(), stand);
    }
    if (packet instanceof PacketPlayOutEntityDestroy) {
      for (int id : ((PacketPlayOutEntityDestroy)packet).ids) {
        this.shown.remove(id);
      }
    }
  }
}
