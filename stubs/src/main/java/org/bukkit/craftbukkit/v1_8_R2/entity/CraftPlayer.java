// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.craftbukkit.v1_8_R2.entity;

import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.Console;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player
{
  private final String name;
  private final EntityPlayer entity = new EntityPlayer();
  public Location location;
  public boolean sneaking;
  
  public CraftPlayer(String name, Location location)
  {
    this.name = name;
    this.location = location;
  }
  
  public UUID getUniqueId() { return Bukkit.getOfflinePlayer(this.name).getUniqueId(); }
  
  public String getName() { return this.name; }
  
  public String getDisplayName() { return this.name; }
  
  public void sendMessage(String message) { System.out.println("[" + this.name + "] " + message); }
  
  /**
   * Any permission only checks whether the player is an operator, while Bukkit checks each
   * permission's own grants and defaults.
   */
  public boolean hasPermission(String permission) { return Console.server.operators.contains(this.name); }
  
  public boolean isSneaking() { return this.sneaking; }
  
  public Location getLocation() { return this.location.clone(); }
  
  public EntityPlayer getHandle() { return this.entity; }
}
