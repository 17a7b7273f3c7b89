// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.command;

public interface CommandSender
{
  void sendMessage(String message);
  
  String getName();
  
  boolean hasPermission(String permission);
}
