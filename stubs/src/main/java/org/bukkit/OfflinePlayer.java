// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer
{
  UUID getUniqueId();
  
  String getName();
}
