/*
 * Listens to player events: each move redraws the player's hologram halfway along the step,
 * joining loads the player's guild name into ScoreboardGuild.guildName, and quitting hides the
 * leaving player's hologram from everyone and every hologram from the leaving player.
 */
package me.Normerix.Guilds;

import java.sql.SQLException;

import me.Normerix.Guilds.MySQL.Guild;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Move implements Listener
{
  @EventHandler
  public void onMove(PlayerMoveEvent e)
  {
	  try {
		Main.scoreboardGuild.updateMove(e.getPlayer(), e.getFrom(), e.getTo());
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
	  try {
		// Only guild members get an entry; update and updateMove read it only after the same
		// membership check.
		if(Guild.isInAnyGuild(e.getPlayer().getUniqueId())){
			ScoreboardGuild.guildName.put(e.getPlayer().getUniqueId(), Guild.getGuildFromPlayer(e.getPlayer().getUniqueId()));
		}
		  
	} catch (SQLException e1) {
		e1.printStackTrace();
	}
  }
  
  @EventHandler
  public void onLeave(PlayerQuitEvent e)
  {
    // The hologram is hidden but stays in the map.
    if (ScoreboardGuild.holograms.containsKey(e.getPlayer().getUniqueId())) {
      ScoreboardGuild.holograms.get(e.getPlayer().getUniqueId()).destroyPlayers();
    }
    for (Hologram h : ScoreboardGuild.holograms.values()) {
        h.destroyPlayer(e.getPlayer());
      }
  }
}
