// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package net.minecraft.server.v1_8_R2;

public class EntityArmorStand
{
  private static int entityCount;
  private final int id = ++entityCount;
  public String customName;
  public double locX, locY, locZ;
  
  public EntityArmorStand(WorldServer world) {}
  
  public int getId() { return this.id; }
  
  public void setLocation(double x, double y, double z, float yaw, float pitch)
  {
    this.locX = x;
    this.locY = y;
    this.locZ = z;
  }
  
  public void setCustomName(String name) { this.customName = name; }
  
  // What the client draws of these is no concern of the stand-in.
  public void setGravity(boolean gravity) {}
  
  public void setInvisible(boolean invisible) {}
  
  public void setCustomNameVisible(boolean visible) {}
  
  public void setSmall(boolean small) {}
}
