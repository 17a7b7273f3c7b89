/*
 * Converts between player names and UUIDs both ways through Bukkit's offline-player lookup.
 */
package me.Normerix.Guilds;

import java.util.UUID;

import org.bukkit.Bukkit;

public class UUIDFetcher
{
  public static UUID getUUID(String name)
  {
    return Bukkit.getOfflinePlayer(name).getUniqueId();
  }
  
  public static String getName(UUID uuid)
  {
    return Bukkit.getOfflinePlayer(uuid).getName();
  }
}
