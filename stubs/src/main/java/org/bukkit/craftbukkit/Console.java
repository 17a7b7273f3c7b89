// Stand-in for the Minecraft 1.8 R2 server itself, not the real one: it loads the plugin that plugin.yml names,
// lets players join, type commands and walk, and lets time pass, 20 ticks a second. Lines typed on standard input:
// join NAME, quit NAME, op NAME, NAME /COMMAND ARGS..., move NAME X Y Z, sneak NAME, look NAME, stop.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.v1_8_R2.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Console implements PluginManager, BukkitScheduler
{
  public static Console server;
  public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
  public final Map<UUID, String> seen = new HashMap<>();
  public final Set<String> operators = new HashSet<>();
  public final Map<String, PluginCommand> commands = new HashMap<>();
  private final World world = new CraftWorld();
  private final List<Object[]> handlers = new ArrayList<>();
  private final List<long[]> times = new ArrayList<>();
  private final List<Runnable> tasks = new ArrayList<>();
  private final JavaPlugin plugin;
  private long tick;
  public boolean running = true;
  
  public Console() throws Exception
  {
    server = this;
    String main = null;
    boolean inCommands = false;
    BufferedReader yml = new BufferedReader(new InputStreamReader(
        Console.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
    for (String line; (line = yml.readLine()) != null;) {
      if (line.startsWith("main:")) {
        main = line.substring(5).trim();
      }
      inCommands = line.startsWith("commands:") || inCommands && line.startsWith(" ");
      // Only command names indented exactly two spaces are registered, and aliases are ignored,
      // unlike Bukkit, which also registers aliases.
      if (inCommands && line.matches("  \\w+:\\s*")) {
        String name = line.trim().replace(":", "");
        this.commands.put(name, new PluginCommand(name));
      }
    }
    this.plugin = (JavaPlugin)Class.forName(main).newInstance();
    this.plugin.onEnable();
  }
  
  /**
   * Handlers are matched only by the annotation and a single parameter and are called in
   * registration order, while Bukkit also orders them by priority and can skip cancelled events.
   */
  public void registerEvents(Listener listener, Plugin plugin)
  {
    for (Method m : listener.getClass().getMethods()) {
      if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
        this.handlers.add(new Object[] { listener, m });
      }
    }
  }
  
  /**
   * An exception from a handler reaches the caller here, whereas Bukkit logs it and goes on with
   * the other handlers.
   */
  private void call(Object event) throws Exception
  {
    for (Object[] h : this.handlers) {
      Method m = (Method)h[1];
      if (m.getParameterTypes()[0].isInstance(event)) {
        m.invoke(h[0], event);
      }
    }
  }
  
  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay)
  {
    return scheduleSyncRepeatingTask(plugin, task, delay, 0L);
  }
  
  public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
  {
    // A period of 0 runs the task once, which suits delayed tasks but differs from Bukkit, where a
    // repeating period of 0 means every tick.
    this.times.add(new long[] { this.tick + Math.max(delay, 1L), period });
    this.tasks.add(task);
    return this.tasks.size();
  }
  
  // One tick: every task whose tick has come runs.
  public void tick()
  {
    this.tick++;
    for (int i = 0; i < this.tasks.size(); i++) {
      long[] time = this.times.get(i);
      if (time[0] == this.tick) {
        time[0] += time[1];
        this.tasks.get(i).run();
      }
    }
  }
  
  private CraftPlayer player(String name)
  {
    CraftPlayer p = this.players.get(name);
    if (p == null) {
      throw new IllegalArgumentException(name + " is not online");
    }
    return p;
  }
  
  public void run(String line) throws Exception
  {
    String[] w = line.trim().split(" +");
    CraftPlayer p;
    switch (w[0]) {
    case "join":
      p = new CraftPlayer(w[1], new Location(this.world, 0.5D, 64.0D, 0.5D));
      this.players.put(w[1], p);
      this.seen.put(p.getUniqueId(), w[1]);
      call(new PlayerJoinEvent(p));
      break;
    case "quit":
      call(new PlayerQuitEvent(player(w[1])));
      this.players.remove(w[1]);
      break;
    case "op":
      this.operators.add(w[1]);
      break;
    case "move":
      p = player(w[1]);
      Location to = new Location(this.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
      call(new PlayerMoveEvent(p, p.getLocation(), to));
      p.location = to;
      break;
    case "sneak":
      p = player(w[1]);
      p.sneaking = !p.sneaking;
      break;
    case "look":
      for (EntityArmorStand s : player(w[1]).getHandle().playerConnection.shown.values()) {
        System.out.println("#" + s.getId() + " " + s.customName + " at " + s.locX + " " + s.locY + " " + s.locZ);
      }
      break;
    case "stop":
      this.plugin.onDisable();
      this.running = false;
      break;
    default:
      p = player(w[0]);
      PluginCommand command = w[1].startsWith("/") ? this.commands.get(w[1].substring(1).toLowerCase()) : null;
      if (command == null) {
        p.sendMessage("Unknown command");
        break;
      }
      try {
        command.execute(p, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
      } catch (Throwable e) {
        p.sendMessage("§cAn internal error occurred while attempting to perform this command");
        e.printStackTrace();
      }
    }
  }
  
  public static void main(String[] args) throws Exception
  {
    Console console = new Console();
    final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread input = new Thread(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
        for (String line; (line = in.readLine()) != null;) {
          lines.add(line);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      lines.add("stop");
    });
    input.setDaemon(true);
    input.start();
    for (long next = System.currentTimeMillis(); console.running; next += 50L) {
      for (String line; console.running && (line = lines.poll()) != null;) {
        try {
          if (!line.trim().isEmpty()) {
            console.run(line);
          }
        } catch (Exception e) {
          System.out.println("Could not run \"" + line + "\": " + e);
        }
      }
      console.tick();
      Thread.sleep(Math.max(0L, next + 50L - System.currentTimeMillis()));
    }
  }
}
