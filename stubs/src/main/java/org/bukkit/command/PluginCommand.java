// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.command;

public class PluginCommand extends Command
{
  private CommandExecutor executor;
  
  public PluginCommand(String name) { super(name); }
  
  public void setExecutor(CommandExecutor executor) { this.executor = executor; }
  
  public boolean execute(CommandSender sender, String label, String[] args)
  {
    return this.executor.onCommand(sender, this, label, args);
  }
}
