// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.plugin.java;

import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.Console;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
  public void onEnable() {}
  
  public void onDisable() {}
  
  public PluginCommand getCommand(String name) { return Console.server.commands.get(name); }
}
