package me.Normerix.Guilds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;

import me.Normerix.Guilds.Commands.Commands;

import org.bukkit.craftbukkit.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// The stand-in server with Guilds enabled through plugin.yml, an empty guilds table and no pending invitations.
public abstract class ServerTest
{
  protected Console console;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final PrintStream stdout = System.out;
  
  @BeforeEach
  void start() throws Exception
  {
    // Autoflush makes each line readable at once; UTF-8 keeps the § codes intact.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    console = new Console();
    // These fields are static and outlive a Console, so every test resets them.
    Main.mysql.execute("DELETE FROM guilds");
    Commands.invitations.clear();
    ScoreboardGuild.holograms.clear();
    ScoreboardGuild.guildName.clear();
  }
  
  @AfterEach
  void stop() throws Exception
  {
    // A test may already have stopped the server itself.
    if (console.running) {
      console.run("stop");
    }
    System.setOut(stdout);
  }
  
  // Runs the console lines and returns what they printed.
  protected String say(String... lines) throws Exception
  {
    // Only this call's output is returned.
    out.reset();
    for (String line : lines) {
      console.run(line);
    }
    return out.toString("UTF-8");
  }
  
  // Ann (an operator) is Guildmaster of Knights, Ben its Member; Cid is online, in no guild.
  protected void knights() throws Exception
  {
    say("join Ann", "join Ben", "join Cid", "op Ann", "Ann /guild create Knights", "Ann /guild invite Ben",
        "Ben /guild accept Knights");
  }
  
  protected String ticks(int n) throws Exception
  {
    out.reset();
    for (int i = 0; i < n; i++) {
      console.tick();
    }
    return out.toString("UTF-8");
  }
  
  protected String column(String name) throws Exception
  {
    // Only the first row is read, and an empty table gives null; tests keep at most one guild.
    ResultSet rs = Main.mysql.connect.createStatement().executeQuery("SELECT " + name + " FROM guilds");
    return rs.next() ? rs.getString(1) : null;
  }
}
