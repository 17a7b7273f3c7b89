// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent
{
  private final Player player;
  
  public PlayerQuitEvent(Player player) { this.player = player; }
  
  public Player getPlayer() { return this.player; }
}
