/*
 * Drops the guilds table and restarts the console, then checks that enabling recreates the table
 * and answers /guild, and that stopping closes the database connection.
 */
package me.Normerix.Guilds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.Normerix.Guilds.MySQL.Guild;

import org.bukkit.craftbukkit.Console;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest
{
  @Test
  void enableCreatesTheTableAndServesGuild() throws Exception
  {
    Main.mysql.execute("DROP TABLE guilds");
    console.run("stop");
    console = new Console();
    assertTrue(Guild.existsTable());
    assertTrue(say("join Ann", "Ann /guild").contains("[Ann] §2/guild create (Name) §6| Create a guild"));
    console.run("stop");
    assertTrue(Main.mysql.connect.isClosed());
  }
}
