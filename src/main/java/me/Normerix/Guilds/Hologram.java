/*
 * Shows lines of floating text at a location by building invisible, small armor stands with
 * visible names, then sending their spawn packets to players and later destroy packets to hide
 * them. The stands are built but not added to the world here, so players see them only through
 * these packets. sendPlayer and destroyPlayer act on one player and record in playerVisible
 * whether that player was last shown or hidden; sendPlayers and destroyPlayers act on everyone
 * online and leave that map alone. The timed variants schedule the matching hide through the
 * plugin's scheduler, so Main.getMain() must return the enabled plugin.
 */
package me.Normerix.Guilds;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityArmorStand;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Hologram {
	Location loc;
	/**
	 * Stands keyed by their entity id, the same id that the destroy packets name.
	 */
	HashMap<Integer, EntityArmorStand> armorStands;
	/**
	 * Last state sent to each player by sendPlayer or destroyPlayer; players sent neither have no
	 * entry.
	 */
	HashMap<UUID, Boolean> playerVisible = new HashMap<>();
	  
	public Hologram(Location loc, String... strings)
	{
		this.loc = loc;
		this.armorStands = new HashMap<>();
		// Lines run downward from loc: with loc at y=70 and three strings, the stands sit at 70,
		// 69.7 and 69.4.
		double high = loc.getY();
		for (String line : strings)
		{
			setupArmorStands(line, high);
			high -= 0.3;
		}
	}
	  
	public boolean hasHologram(Player p)
	{
		// A player with no recorded state counts as not showing the hologram.
		if(playerVisible.get(p.getUniqueId()) == null)
			return false;
		if(playerVisible.get(p.getUniqueId()) == true)
			return true;
		else if(playerVisible.get(p.getUniqueId()) == false)
			return false;
		return playerVisible.get(p.getUniqueId());
	}
	  
	public void destroyPlayer(Player p)
	{
		for (EntityArmorStand sa : this.armorStands.values())
	    {
	      PacketPlayOutEntityDestroy de = new PacketPlayOutEntityDestroy(new int[] { sa.getId() });
	      ((CraftPlayer)p).getHandle().playerConnection.sendPacket(de);
	    }
		playerVisible.put(p.getUniqueId(), false);
	}
	  
	  public void sendPlayer(Player p)
	  {
	    for (EntityArmorStand stand : this.armorStands.values())
	    {
	      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(stand);
	      ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	    }
	    playerVisible.put(p.getUniqueId(), true);
	  }
	  
	  /**
	   * Shows the hologram to one player, then hides it after the given number of server ticks;
	   * runTaskLater runs the hide on the main thread.
	   */
	  public void sendPlayer(final Player p, long ticks)
	  {
	    sendPlayer(p);
	    new BukkitRunnable()
	    {
	      public void run()
	      {
	        destroyPlayer(p);
	      }
	    }.runTaskLater(Main.getMain(), ticks);
	  }
	  
	  public void sendPlayers()
	  {
	    for (EntityArmorStand stand : this.armorStands.values())
	    {
	      // One spawn packet per stand is built once and reused for every online player.
	      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving(stand);
	      for (Player p : Bukkit.getOnlinePlayers())
	      {
	        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
	      }
	    }
	  }
	  
	  public void sendPlayers(long ticks)
	  {
	    sendPlayers();
	    new BukkitRunnable()
	    {
	      public void run()
	      {
	        destroyPlayers();
	      }
	    }.runTaskLater(Main.getMain(), ticks);
	  }
	  
	  public void destroyPlayers()
	  {
	    for (EntityArmorStand sa : this.armorStands.values())
	    {
	      // One destroy packet per stand, naming only that stand's id, sent to each online player.
	      PacketPlayOutEntityDestroy de = new PacketPlayOutEntityDestroy(new int[] { sa.getId() });
	      for (Player p : Bukkit.getOnlinePlayers())
	      {
	        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(de);
	      }
	    }
	  }
	  
	  /**
	   * Builds one stand at loc's x and z and the given height, named with the line text, and
	   * registers it; a stand added after a send reaches players only on the next send.
	   */
	  public void setupArmorStands(String name, double high)
	  {
	    WorldServer world = ((CraftWorld)this.loc.getWorld()).getHandle();
	    EntityArmorStand stand = new EntityArmorStand(world);
	    if (name == "") {
	      stand.setCustomName(" ");
	    }
	    stand.setLocation(this.loc.getX(), high, this.loc.getZ(), 0.0F, 0.0F);
	    stand.setCustomName(name);
	    stand.setGravity(true);
	    // An invisible body with a visible custom name leaves only the text showing.
	    stand.setInvisible(true);
	    stand.setCustomNameVisible(true);
	    stand.setSmall(true);
	    this.armorStands.put(stand.getId(), stand);
	  }
	}
