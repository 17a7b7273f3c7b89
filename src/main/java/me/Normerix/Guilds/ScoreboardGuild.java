/*
 * Keeps a floating guild-name label above each guild member. Each call rebuilds the player's
 * hologram: the old one is hidden from all online players, and a new one is built at the player's
 * position raised by height, shown to everyone unless the player is sneaking, and stored by player
 * UUID. For a player in no guild, any old hologram is only hidden.
 */
package me.Normerix.Guilds;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import me.Normerix.Guilds.MySQL.Guild;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ScoreboardGuild
{
  /**
   * Shared with Move and Main; guildName is filled when a player joins.
   */
  public static HashMap<UUID, Hologram> holograms = new HashMap<>();
  public static HashMap<UUID, String> guildName = new HashMap<>();
  double height = 0.5925;
  
  public void update(Player p, Location from)
    throws SQLException
  {
    if (Guild.isInAnyGuild(p.getUniqueId()))
    {
      Location l = from;
      // add changes the passed Location in place rather than a copy.
      l.add(0.0D, this.height, 0.0D);
      if (holograms.containsKey(p.getUniqueId())) {
    	  holograms.get(p.getUniqueId()).destroyPlayers();
      }
      Hologram hologram = new Hologram(l, guildName.get(p.getUniqueId()));
      // A sneaking player's new hologram is stored but not sent, so it stays hidden until a later
      // call shows one.
      if (!p.isSneaking()) {
        hologram.sendPlayers();
      }
      holograms.put(p.getUniqueId(), hologram);
    }
    else if (holograms.containsKey(p.getUniqueId()))
    {
      holograms.get(p.getUniqueId()).destroyPlayers();
    }
  }
  
  public void updateMove(Player p, Location from, Location to)
    throws SQLException
  {
    if (Guild.isInAnyGuild(p.getUniqueId()))
    {
      // Midpoint of the step: from (0,64,0) to (1,64,2) gives (0.5,64,1), which the next line
      // raises to (0.5,64.5925,1).
      Location l = from.clone().add(to.clone().subtract(from).multiply(0.5D));
      l.add(0.0D, this.height, 0.0D);
      if (holograms.containsKey(p.getUniqueId())) {
    	  holograms.get(p.getUniqueId()).destroyPlayers();
      }
      Hologram hologram = new Hologram(l, guildName.get(p.getUniqueId()));
      if (!p.isSneaking()) {
        hologram.sendPlayers();
      }
      holograms.put(p.getUniqueId(), hologram);
    }
    else if (holograms.containsKey(p.getUniqueId()))
    {
      holograms.get(p.getUniqueId()).destroyPlayers();
    }
  }
}
