// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.craftbukkit.Console;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
  public static Collection<? extends Player> getOnlinePlayers() { return Console.server.players.values(); }
  
  public static Player getPlayerExact(String name) { return Console.server.players.get(name); }
  
  public static Player getPlayer(UUID uuid)
  {
    for (Player p : getOnlinePlayers()) {
      if (p.getUniqueId().equals(uuid)) {
        return p;
      }
    }
    return null;
  }
  
  // Offline mode: the UUID comes from the name alone; the name is known for players seen since the start.
  public static OfflinePlayer getOfflinePlayer(String name)
  {
    return getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
  }
  
  public static OfflinePlayer getOfflinePlayer(final UUID uuid)
  {
    return new OfflinePlayer()
    {
      public UUID getUniqueId() { return uuid; }
      
      public String getName() { return Console.server.seen.get(uuid); }
    };
  }
  
  public static PluginManager getPluginManager() { return Console.server; }
  
  public static BukkitScheduler getScheduler() { return Console.server; }
}
