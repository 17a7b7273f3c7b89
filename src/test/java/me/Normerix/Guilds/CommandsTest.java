/*
 * Drives the guild command through console lines and checks the text each player is sent and the
 * row left in the guilds table. Most tests set up with knights(), send "/guild" lines as given
 * players and match their prefixed output with contains. Members and each rank column, such as
 * Member, Officers or Veterans, are read as one string of ";"-terminated UUIDs, so expected values
 * are built from id().
 */
package me.Normerix.Guilds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.Normerix.Guilds.Commands.Commands;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest
{
  /**
   * Formats one entry as the list columns store it, the UUID followed by ";", so several entries
   * compare by plain concatenation.
   */
  private static String id(String name)
  {
    return UUIDFetcher.getUUID(name) + ";";
  }
  
  @Test
  void helpListsEverySubCommand() throws Exception
  {
    String help = say("join Ann", "Ann /guild");
    // Splitting on the prefix that opens each help line gives one more piece than there are
    // prefixes, since text follows the last one; 13 lines give 14 pieces, hence the minus one.
    assertEquals(13, help.split("\\[Ann\\] §2/guild ").length - 1);
    assertTrue(help.contains("/guild members §6| Shows you the Members in your guild"));
  }
  
  @Test
  void createSavesTheGuildmaster() throws Exception
  {
    assertTrue(say("join Ann", "op Ann", "Ann /guild create Knights")
        .contains("[Ann] §6You have succesfully created a guild named §2Knights"));
    // GuildMaster holds the bare UUID string, without the ";" that the list columns use.
    assertEquals(UUIDFetcher.getUUID("Ann").toString(), column("GuildMaster"));
    assertEquals(id("Ann"), column("Members"));
  }
  
  @Test
  void createRules() throws Exception
  {
    say("join Ann", "join Ben");
    // Ann is not yet an operator here, so creation is refused before any name check.
    assertTrue(say("Ann /guild create Knights").contains("You have to buy unlimited access to create guilds"));
    say("op Ann", "op Ben");
    // Names are bounded by length: "Kni" has 3 characters and is rejected, "Knights Of The Round"
    // has 20 and is rejected, and "Knights Of Ro" has 13 and is accepted; the words after create
    // form one name.
    assertTrue(say("Ann /guild create Kni").contains("must have alteast 4 letters"));
    assertTrue(say("Ann /guild create Knights Of The Round").contains("can have maximum 17 letters"));
    assertTrue(say("Ann /guild create Knights Of Ro").contains("created a guild named §2Knights Of Ro"));
    // Ann already leads a guild, so this create fails on membership rather than on the name.
    assertTrue(say("Ann /guild create Other").contains("You are already in a guild"));
    // Ben is an operator in no guild, so only the taken name can refuse him.
    assertTrue(say("Ben /guild create Knights Of Ro").contains("A guild with the name §2Knights Of Ro §6already exists"));
  }
  
  @Test
  void deleteByGuildmaster() throws Exception
  {
    knights();
    assertTrue(say("Ben /guild delete").contains("[Ben] §6Only Guildmasters can delete guilds"));
    assertTrue(say("Cid /guild delete").contains("[Cid] §6You aren't in a guild"));
    assertTrue(say("Ann /guild delete").contains("[Ann] §6You have deleted your guild"));
    // column returns null once no row is left, so deleting removes the guild's row rather than
    // clearing its fields.
    assertNull(column("Name"));
  }
  
  @Test
  void inviteRunsOutAfter600Ticks() throws Exception
  {
    knights();
    assertTrue(say("Ann /guild invite Cid").contains("[Cid] §6You have been invited to join the guild §2Knights"));
    // For 599 ticks nothing is printed; the 600th tick expires the invitation and messages both
    // the inviter and the invited player.
    assertEquals("", ticks(599));
    String out = ticks(1);
    assertTrue(out.contains("[Ann] §6Cid §6has not accepted your guild invatation"));
    assertTrue(out.contains("[Cid] §6Your invatation request for the guild §2Knights §6has ran out"));
    // After expiry the invitation is gone from the pending list, so it can no longer be accepted.
    assertTrue(say("Cid /guild accept Knights").contains("You don't have any pending requests"));
  }
  
  @Test
  void inviteRules() throws Exception
  {
    knights();
    assertTrue(say("Ben /guild invite Cid").contains("You don't have permissons to invite players"));
    assertTrue(say("Cid /guild invite Ben").contains("[Cid] §6You aren't in a guild"));
    assertTrue(say("Ann /guild invite Ann").contains("You can not invite your self"));
    assertTrue(say("Ann /guild invite Ben").contains("The player §2Ben §6is already in a guild"));
    // Dan never joined the server, so he counts as offline.
    assertTrue(say("Ann /guild invite Dan").contains("§2Dan §6since this player is offline"));
    say("Ann /guild invite Cid");
    // The first invite to Cid is still pending, so repeating it is refused.
    assertTrue(say("Ann /guild invite Cid").contains("§2Cid §6has already a pending request"));
    // Builds a Members value with exactly 200 entries, Ann plus Player1 to Player199, and writes
    // it into the table so the guild is full without 199 real joins.
    StringBuilder many = new StringBuilder(id("Ann"));
    for (int i = 1; i < 200; i++) {
      many.append(id("Player" + i));
    }
    Main.mysql.execute("UPDATE guilds SET Members = '" + many + "'");
    assertTrue(say("Ann /guild invite Dan").contains("The guild has reached it's maximum of 200 members"));
  }
  
  @Test
  void acceptJoinsTheGuild() throws Exception
  {
    say("join Ann", "join Ben", "op Ann", "Ann /guild create Knights", "Ann /guild invite Ben");
    String out = say("Ben /guild accept Knights");
    assertTrue(out.contains("[Ann] §2Ben §6has joined the guild"));
    assertTrue(out.contains("[Ben] §6You have succesfully joined the guild §2Knights"));
    // Accepting appends Ben's entry after Ann's in Members and puts him in the Member rank column.
    assertEquals(id("Ann") + id("Ben"), column("Members"));
    assertEquals(id("Ben"), column("Member"));
    // Accepting also takes Ben's UUID out of the pending invitations kept under the guild's name.
    assertFalse(Commands.invitations.get("Knights").contains(UUIDFetcher.getUUID("Ben")));
    assertTrue(say("Ben /guild accept Knights").contains("[Ben] §6You are already in a guild"));
  }
  
  @Test
  void leaveTellsTheOthers() throws Exception
  {
    knights();
    String out = say("Ben /guild leave");
    assertTrue(out.contains("[Ann] §2Ben §6has left the guild"));
    assertTrue(out.contains("[Ben] §6You have left the guild"));
    assertEquals(id("Ann"), column("Members"));
  }
  
  @Test
  void leaveRules() throws Exception
  {
    knights();
    assertTrue(say("Cid /guild leave").contains("[Cid] §6You aren't in a guild"));
    // A Guildmaster may not leave while Ben is still in the guild; once Ben has left, the same
    // command deletes the guild and its row.
    assertTrue(say("Ann /guild leave").contains("You can not leave your guild while you are Guildmaster"));
    say("Ben /guild leave");
    assertTrue(say("Ann /guild leave").contains("[Ann] §6You have deleted your guild"));
    assertNull(column("Name"));
  }
  
  @Test
  void bootRemovesThePlayer() throws Exception
  {
    knights();
    String out = say("Ann /guild boot Ben");
    assertTrue(out.contains("[Ben] §6You have been booted out of the guild"));
    assertTrue(out.contains("[Ann] §6You have booted §2Ben §6out of the guild"));
    assertEquals(id("Ann"), column("Members"));
  }
  
  @Test
  void bootRules() throws Exception
  {
    knights();
    assertTrue(say("Ben /guild boot Ann").contains("You do not have permissons to kick a player"));
    // Adds Cid and Dan and makes Ben and Cid Officers, so the checks below cover an Officer
    // booting the Guildmaster, another Officer and a plain Member.
    say("Ann /guild invite Cid", "Cid /guild accept Knights", "join Dan", "Ann /guild invite Dan", "Dan /guild accept Knights",
        "Ann /guild promote Ben Officer", "Ann /guild promote Cid Officer");
    assertTrue(say("Ben /guild boot Ann").contains("Avast! You can only boot members and veterans."));
    assertTrue(say("Ben /guild boot Cid").contains("Avast!"));
    assertTrue(say("Ann /guild boot Ann").contains("You can not boot yourself"));
    assertTrue(say("Ben /guild boot Eve").contains("The player §2Eve §6is not in your guild"));
    assertTrue(say("Ben /guild boot Dan").contains("[Ben] §6You have booted §2Dan"));
  }
  
  @Test
  void promoteSavesTheRank() throws Exception
  {
    knights();
    String out = say("Ann /guild promote Ben Officer");
    assertTrue(out.contains("[Ann] §6You have promoted §2Ben §6to the rank of §2Officer"));
    assertTrue(out.contains("[Ben] §6You have been promoted to the rank of §2Officer"));
    // Promotion moves Ben's entry from the Member column to Officers and leaves Member as an empty
    // string, not null.
    assertEquals(id("Ben"), column("Officers"));
    assertEquals("", column("Member"));
  }
  
  @Test
  void demoteSavesTheRank() throws Exception
  {
    knights();
    say("Ann /guild promote Ben Officer");
    // The rank is typed in lower case and echoed as "Veteran", so rank names are matched without
    // regard to case.
    String out = say("Ann /guild demote Ben veteran");
    assertTrue(out.contains("[Ann] §6You have demoted §2Ben §6to the rank of §2Veteran"));
    assertTrue(out.contains("[Ben] §6You have been demoted to the rank of §2Veteran"));
    assertEquals("", column("Officers"));
    assertEquals(id("Ben"), column("Veterans"));
  }
  
  @Test
  void promoteRules() throws Exception
  {
    knights();
    assertTrue(say("Cid /guild promote Ben Officer").contains("You have to be in a guild to promote player"));
    assertTrue(say("Ben /guild promote Ben Officer").contains("You have to be Guildmaster to promote players."));
    assertTrue(say("Ann /guild promote Ann Officer").contains("You can not promote your self"));
    assertTrue(say("Ann /guild promote Cid Officer").contains("You can only promote members who are in your guild"));
    assertTrue(say("Ann /guild promote Ben Member").contains("§2Ben §6is already §2Member"));
    // Promoting to GuildMaster hands the guild over: Ben's UUID becomes GuildMaster, Ann drops to
    // the Officers column and Ben leaves the Member column.
    String out = say("Ann /guild promote Ben GuildMaster");
    assertTrue(out.contains("[Ann] §6You have been demoted to the rank §2Officer"));
    assertEquals(UUIDFetcher.getUUID("Ben").toString(), column("GuildMaster"));
    assertEquals(id("Ann"), column("Officers"));
    assertEquals("", column("Member"));
  }
  
  @Test
  void demoteRules() throws Exception
  {
    knights();
    assertTrue(say("Ben /guild demote Ann Member").contains("You have to be Guildmaster to demote players."));
    assertTrue(say("Ann /guild demote Ann Member").contains("You can not demote your self"));
    assertTrue(say("Ann /guild demote Cid Member").contains("You can only demote members who are in your guild"));
    assertTrue(say("Ann /guild demote Ben member").contains("§2Ben §6is already §2Member"));
    // Demoting to GuildMaster performs the same handover as promoting to it.
    say("Ann /guild demote Ben GuildMaster");
    assertEquals(UUIDFetcher.getUUID("Ben").toString(), column("GuildMaster"));
    assertEquals(id("Ann"), column("Officers"));
  }
  
  @Test
  void infoShowsTheGuild() throws Exception
  {
    knights();
    String out = say("Ben /guild info");
    assertTrue(out.contains("[Ben] §6Guildname§e: §aKnights"));
    assertTrue(out.contains("[Ben] §6Guildmaster§e: §aAnn"));
    // The count of 2 includes the Guildmaster along with Ben.
    assertTrue(out.contains("[Ben] §6Member Count§e: §a2"));
    assertTrue(out.contains("[Ben] §6Your rank§e: §aMember"));
    assertTrue(say("Cid /guild info").contains("[Cid] §6You aren't in a guild"));
  }
  
  @Test
  void chatReachesTheGuildOnly() throws Exception
  {
    knights();
    // The two spaces in the typed text come out as one, so the message is rebuilt from its words;
    // Cid, in no guild, receives nothing.
    String out = say("Ben /guild chat hello  all");
    assertTrue(out.contains("[Ann] §9[Guild] §rBen§a: §fhello all"));
    assertTrue(out.contains("[Ben] §9[Guild] §rBen§a: §fhello all"));
    assertFalse(out.contains("[Cid]"));
    assertTrue(say("Cid /guild chat hi").contains("[Cid] §6You aren't in a guild"));
  }
  
  @Test
  void rankListsNameTheirPlayers() throws Exception
  {
    knights();
    say("Ann /guild invite Cid", "Cid /guild accept Knights", "Ann /guild promote Ben Veteran");
    // Officers is empty after Ben became a Veteran, so the empty-list message is shown; a
    // non-empty list shows a header with its count, then one name per line.
    assertTrue(say("Ann /guild officers").contains("§6The are no players with the Rank Officer in your guild"));
    assertTrue(say("Ann /guild veterans").contains("[Ann] §aKnights§6's Veterans(1):\n[Ann] §6§6Ben"));
    assertTrue(say("Ann /guild members").contains("[Ann] §aKnights§6's Members(1):\n[Ann] §6§6Cid"));
  }
}
