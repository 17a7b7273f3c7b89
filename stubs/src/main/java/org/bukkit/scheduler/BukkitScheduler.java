// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
  int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
  
  int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
