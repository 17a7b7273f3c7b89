// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.command;

public interface CommandExecutor
{
  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
