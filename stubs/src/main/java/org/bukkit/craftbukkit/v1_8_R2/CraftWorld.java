// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.craftbukkit.v1_8_R2;

import net.minecraft.server.v1_8_R2.WorldServer;

import org.bukkit.World;

public class CraftWorld implements World
{
  private final WorldServer world = new WorldServer();
  
  public WorldServer getHandle() { return this.world; }
}
