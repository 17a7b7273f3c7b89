// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable
{
  /**
   * Unlike Bukkit, this does not refuse a second scheduling.
   */
  public void runTaskLater(Plugin plugin, long delay)
  {
    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
  }
}
