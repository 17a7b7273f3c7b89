/*
 * Plugin entry point: on enable it connects to MySQL, creates the guilds table when it is absent,
 * registers the guild command and the movement listener, and starts a task that redraws each
 * online player's guild hologram through the shared ScoreboardGuild. On disable it clears the
 * static instance, disconnects, and hides every stored hologram from online players.
 */
package me.Normerix.Guilds;

import java.sql.SQLException;

import me.Normerix.Guilds.Commands.Commands;
import me.Normerix.Guilds.MySQL.Guild;
import me.Normerix.Guilds.MySQL.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
  public static MySQL mysql;
  /**
   * Set in onEnable and cleared in onDisable, so code that reaches it through getMain must run
   * while the plugin is enabled.
   */
  public static Main main;
  public static ScoreboardGuild scoreboardGuild = new ScoreboardGuild();
  
  public void onEnable()
  {
    main = this;
    mysql = new MySQL();
    mysql.host = System.getProperty("guilds.mysql.host", "203.0.113.10");
    mysql.database = "guilds_db";
    mysql.user = "guilds_db";
    mysql.passwort = "PASSWORD_PLACEHOLDER";
    mysql.connect();
    try
    {
      // A failed metadata check or CREATE is only printed, and enabling continues.
      if (!Guild.existsTable()) {
        Guild.createTable();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    getCommand("guild").setExecutor(new Commands());
    
    PluginManager pm = Bukkit.getPluginManager();
    pm.registerEvents(new Move(), this);
    
    // Runs on the main thread with no delay and then every 20 ticks; each run queries the database
    // once per online player.
    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
    {
      @Override
      public void run()
      {
        for (Player player : Bukkit.getOnlinePlayers()) {
          try {
            scoreboardGuild.update(player, player.getLocation());
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
      }
    }, 0L, 20L);
  }
  
  public void onDisable()
  {
    main = null;
    mysql.disconnect();
    for (Hologram h : ScoreboardGuild.holograms.values()) {
        h.destroyPlayers();
      }
  }
  
  public static Main getMain()
  {
    return main;
  }
}
