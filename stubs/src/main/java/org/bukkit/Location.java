// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package org.bukkit;

public class Location
{
  private final World world;
  private double x, y, z;
  
  public Location(World world, double x, double y, double z)
  {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }
  
  public World getWorld() { return this.world; }
  
  public double getX() { return this.x; }
  
  public double getY() { return this.y; }
  
  public double getZ() { return this.z; }
  
  public Location add(double x, double y, double z)
  {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }
  
  /**
   * Worlds are not compared here, unlike Bukkit, which throws for locations in different worlds.
   */
  public Location add(Location l) { return add(l.x, l.y, l.z); }
  
  public Location subtract(Location l) { return add(-l.x, -l.y, -l.z); }
  
  public Location multiply(double m)
  {
    this.x *= m;
    this.y *= m;
    this.z *= m;
    return this;
  }
  
  public Location clone() { return new Location(this.world, this.x, this.y, this.z); }
}
