// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent
{
  private final Player player;
  private final Location from, to;
  
  public PlayerMoveEvent(Player player, Location from, Location to)
  {
    this.player = player;
    this.from = from;
    this.to = to;
  }
  
  public Player getPlayer() { return this.player; }
  
  public Location getFrom() { return this.from; }
  
  public Location getTo() { return this.to; }
}
