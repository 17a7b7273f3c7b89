/*
 * Checks the floating guild-name tags sent to other players for each guild member, read from the
 * armor stands each client currently shows.
 */
package me.Normerix.Guilds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R2.EntityArmorStand;

import org.junit.jupiter.api.Test;

class HologramTest extends ServerTest
{
  // The armor stands that the player's client shows.
  private List<EntityArmorStand> shownTo(String name)
  {
    return new ArrayList<>(console.players.get(name).getHandle().playerConnection.shown.values());
  }
  
  @Test
  void guildNameFloatsOverTheMember() throws Exception
  {
    say("join Ann", "join Ben", "op Ann", "Ann /guild create Knights", "move Ann 3 64 1");
    List<EntityArmorStand> stands = shownTo("Ben");
    assertEquals(1, stands.size());
    assertEquals("Knights", stands.get(0).customName);
    // The stand floats 0.5925 above Ann's y of 64; its x and z catch up with the move to 3 and 1
    // only once the 20 ticks have run.
    assertEquals(64.5925, stands.get(0).locY, 1e-9);
    assertEquals(1.75, stands.get(0).locX, 1e-9);
    assertEquals(0.75, stands.get(0).locZ, 1e-9);
    ticks(20);
    stands = shownTo("Ben");
    assertEquals(1, stands.size());
    assertEquals(3.0, stands.get(0).locX, 1e-9);
    assertEquals(64.5925, stands.get(0).locY, 1e-9);
    assertEquals(1.0, stands.get(0).locZ, 1e-9);
  }
  
  @Test
  void sneakingMemberShowsNoStand() throws Exception
  {
    say("join Ann", "join Ben", "op Ann", "Ann /guild create Knights");
    ticks(1);
    assertEquals(1, shownTo("Ben").size());
    say("sneak Ann");
    // Once Ann sneaks, her stand is gone after 20 ticks.
    ticks(20);
    assertEquals(0, shownTo("Ben").size());
  }
  
  @Test
  void standIsTakenDownWhenTheMemberLeavesOrQuits() throws Exception
  {
    knights();
    ticks(1);
    // Cid, in no guild, is shown one stand per member, Ann and Ben.
    assertEquals(2, shownTo("Cid").size());
    for (EntityArmorStand stand : shownTo("Cid")) {
      assertEquals("Knights", stand.customName);
    }
    say("Ben /guild leave");
    ticks(20);
    // Leaving takes the stand down after ticks; quitting does so at once.
    assertEquals(1, shownTo("Cid").size());
    say("quit Ann");
    assertEquals(0, shownTo("Cid").size());
  }
  
  @Test
  void disableTakesEveryStandDown() throws Exception
  {
    knights();
    ticks(1);
    assertEquals(2, shownTo("Cid").size());
    // Stopping the server destroys every stand still shown.
    say("stop");
    assertEquals(0, shownTo("Cid").size());
  }
}
