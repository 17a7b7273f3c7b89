// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit.command;

public class Command
{
  private final String name;
  
  public Command(String name) { this.name = name; }
  
  public String getName() { return this.name; }
}
