/*
 * Stores guilds in one MySQL table with one row per guild name, where each rank list is text of
 * UUIDs, each followed by ';'. An instance is either built fresh from a name and master with empty
 * lists, before createGuild inserts it, or built from a name alone, in which case the constructor
 * reads the row's columns into lists. setRank, addPlayer and removePlayer change only those
 * in-memory lists; saveChanges writes them back in one UPDATE. Static helpers scan every row to
 * find a player's guild, and every query uses the shared connection in Main.mysql.
 */
package me.Normerix.Guilds.MySQL;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.UUID;

import me.Normerix.Guilds.Main;
import me.Normerix.Guilds.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Guild
{
  /**
   * Concatenated directly into every SQL string, not bound as a parameter.
   */
  static String table = "guilds";
  private String name;
  private UUID guildMaster;
  private ArrayList<UUID> officers;
  private ArrayList<UUID> veterans;
  /**
   * Holds players of the plain Member rank only.
   */
  private ArrayList<UUID> member;
  /**
   * Holds everyone in the guild, the master included, since createGuild puts the master into
   * Members.
   */
  private ArrayList<UUID> members;
  
  public enum Rank
  {
    GuildMaster, Officer, Veteran, Member;
  }
  
  public Guild(String name, UUID guildMaster)
  {
    this.name = name;
    this.guildMaster = guildMaster;
    this.officers = new ArrayList<>();
    this.veterans = new ArrayList<>();
    this.member = new ArrayList<>();
    this.members = new ArrayList<>();
  }
  
  /**
   * The guild row must exist: with no row, the column queries return null and the list parsing
   * throws.
   */
  public Guild(String name)
  {
    this.name = name;
    this.guildMaster = getGuildMaster();
    this.officers = getArrayListOfficers();
    this.veterans = getArrayListVeterans();
    this.member = getArrayListMembers();
    this.members = getArrayListAllMembers();
  }
  
  /**
   * Binds each param as a string to placeholders 1..n in order and returns the first column of the
   * first row; no row or an SQL error (printed) gives null.
   */
  private static String queryString(String sql, String... params)
  {
    try (PreparedStatement ps = Main.mysql.connect.prepareStatement(sql))
    {
      for (int i = 0; i < params.length; i++) {
        ps.setString(i + 1, params[i]);
      }
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        return rs.getString(1);
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Errors are printed and swallowed, so callers cannot tell whether the write happened.
   */
  private static void executeUpdate(String sql, String... params)
  {
    try (PreparedStatement ps = Main.mysql.connect.prepareStatement(sql))
    {
      for (int i = 0; i < params.length; i++) {
        ps.setString(i + 1, params[i]);
      }
      ps.executeUpdate();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
  
  public String getName()
  {
    return this.name;
  }
  
  /**
   * Writes all five rank columns from the in-memory lists, with the name as the row key.
   */
  public void saveChanges()
  {
    set(this.guildMaster.toString(), serialize(this.officers), serialize(this.veterans), 
      serialize(this.member), serialize(this.members));
  }
  
  public static boolean existsTable()
    throws SQLException
  {
    DatabaseMetaData metadata = Main.mysql.connect.getMetaData();
    // Any table matching the name through JDBC metadata counts as existing.
    ResultSet resultSet = metadata.getTables(null, null, table, null);
    if (resultSet.next()) {
      return true;
    }
    return false;
  }
  
  public static void createTable()
    throws SQLException
  {
    Main.mysql.execute("CREATE TABLE " + table + " ( Name TEXT,"
    		+ "GuildMaster VARCHAR(100),"
    		+ "Officers TEXT,"
    		+ "Veterans TEXT,"
    		+ "Member TEXT,"
    		+ "Members TEXT )");
  }
  
  
  /**
   * Every row's Members text must be non-empty and hold only valid UUIDs, since UUID.fromString
   * throws otherwise and no blank pieces are skipped; it returns on the first row that contains
   * the UUID.
   */
  public static boolean isInAnyGuild(UUID uuid)
          throws SQLException
        {
          Statement st = Main.mysql.connect.createStatement();
          String sql = "SELECT * FROM " + table + ";";
          ResultSet rs = st.executeQuery(sql);
          while (rs.next())
          {
            String membersText = rs.getString("Members");
            ArrayList<UUID> members = new ArrayList<>();
            String[] member = membersText.split(";");
            for (int i = 0; i < member.length; i++) {
              members.add(UUID.fromString(member[i]));
            }
            if (members.contains(uuid)){
            	return true;
            }
          }
           return false;
        }
  
  
  /**
   * Same scan as isInAnyGuild, but returns the Name of the first matching row, or an empty string
   * when no row matches.
   */
  public static String getGuildFromPlayer(UUID uuid) throws SQLException
  {
    Statement st = Main.mysql.connect.createStatement();
    String sql = "SELECT * FROM " + table + ";";
    ResultSet rs = st.executeQuery(sql);
    while (rs.next())
    {
      String name = rs.getString("Name");
      String membersText = rs.getString("Members");
      ArrayList<UUID> members = new ArrayList<>();
      String[] member = membersText.split(";");
      for (int i = 0; i < member.length; i++) {
        members.add(UUID.fromString(member[i]));
      }
      if (members.contains(uuid)){
      	return name;
      }
    }
     return "";
  }
  
  public boolean existsGuildName()
    throws SQLException
  {
    try (PreparedStatement ps = Main.mysql.connect.prepareStatement("SELECT * FROM " + table + " WHERE Name=?"))
    {
      ps.setString(1, this.name);
      return ps.executeQuery().next();
    }
  }
  
  public void createGuild()
    throws SQLException
  {
    // Inserts only when no row has this name, and otherwise does nothing. The master goes into
    // GuildMaster and, with a trailing ';', becomes the sole entry of Members; the three rank
    // lists start empty.
    if (!existsGuildName()) {
      executeUpdate("INSERT INTO " + table
        + " (Name,GuildMaster,Officers,Veterans,Member,Members) VALUES (?,?,'','','',?)",
        this.name, String.valueOf(this.guildMaster), this.guildMaster + ";");
    }
  }
  
  public void deleteGuild()
  {
    executeUpdate("DELETE from " + table + " WHERE Name = ?", this.name);
  }
  
  public void setRank(UUID uuid, Rank rank)
  {
    // Only players in the members list are changed; the old rank is removed first, so the player
    // sits in one rank list. Making someone GuildMaster replaces the field without moving the
    // previous master into a list.
    if (isInGuild(uuid))
    {
      removeRank(uuid);
      if (rank == Rank.GuildMaster) {
        this.guildMaster = uuid;
      }
      if (rank == Rank.Officer) {
        this.officers.add(uuid);
      }
      if (rank == Rank.Veteran) {
        this.veterans.add(uuid);
      }
      if (rank == Rank.Member) {
        this.member.add(uuid);
      }
    }
  }
  
  private void removeRank(UUID uuid)
  {
    // The rank is judged from this.guildMaster and the stored columns, so rank changes not yet
    // saved are not seen; the master is never removed because only the three list ranks are
    // handled.
    Rank r = getRankFromPlayer(uuid);
    if (r == Rank.Officer) {
      this.officers.remove(uuid);
    }
    if (r == Rank.Veteran) {
      this.veterans.remove(uuid);
    }
    if (r == Rank.Member) {
      this.member.remove(uuid);
    }
  }
  
  /**
   * Adds the player to both the Member list and the full list, then messages every online member,
   * the newcomer included; the § codes color the text. Calling it twice adds duplicate entries,
   * and nothing is stored until saveChanges.
   */
  public void addPlayer(UUID uuid)
  {
    this.member.add(uuid);
    this.members.add(uuid);
    String name = UUIDFetcher.getName(uuid);
    for (UUID uu : this.members)
    {
      Player p = Bukkit.getPlayer(uu);
      if (p != null) {
        p.sendMessage("§2" + name + " §6has joined the guild");
      }
    }
  }
  
  /**
   * ArrayList.remove drops only the first occurrence, and guildMaster is left as it is; the
   * message reaches the remaining online members.
   */
  public void removePlayer(UUID uuid)
  {
    this.officers.remove(uuid);
    this.veterans.remove(uuid);
    this.member.remove(uuid);
    this.members.remove(uuid);
    String name = UUIDFetcher.getName(uuid);
    for (UUID uu : this.members)
    {
      Player p = Bukkit.getPlayer(uu);
      if (p != null) {
        p.sendMessage("§2" + name + " §6has left the guild");
      }
    }
  }
  
  public ArrayList<UUID> getArrayListMembers()
  {
    ArrayList<UUID> members = new ArrayList<>();
    // Empty pieces and a lone space are skipped, so "" gives [] and "a;" gives [a].
    String[] member = getMembers().split(";");
    for (int i = 0; i < member.length; i++) {
      if ((member[i] != null) && (!member[i].isEmpty()) && (!member[i].equals(" "))) {
        members.add(UUID.fromString(member[i]));
      }
    }
    return members;
  }
  
  public ArrayList<UUID> getArrayListAllMembers()
  {
    ArrayList<UUID> members = new ArrayList<>();
    // Same parsing over the Members column, which includes the master.
    String[] member = getAllMembers().split(";");
    for (int i = 0; i < member.length; i++) {
      if ((member[i] != null) && (!member[i].isEmpty()) && (!member[i].equals(" "))) {
        members.add(UUID.fromString(member[i]));
      }
    }
    return members;
  }
  
  public ArrayList<UUID> getArrayListVeterans()
  {
    ArrayList<UUID> members = new ArrayList<>();
    String[] member = getVeterans().split(";");
    for (int i = 0; i < member.length; i++) {
      if ((member[i] != null) && (!member[i].isEmpty()) && (!member[i].equals(" "))) {
        members.add(UUID.fromString(member[i]));
      }
    }
    return members;
  }
  
  public ArrayList<UUID> getArrayListOfficers()
  {
    ArrayList<UUID> members = new ArrayList<>();
    String[] member = getOfficers().split(";");
    for (int i = 0; i < member.length; i++) {
      if ((member[i] != null) && (!member[i].isEmpty()) && (!member[i].equals(" "))) {
        members.add(UUID.fromString(member[i]));
      }
    }
    return members;
  }
  
  public UUID getGuildMaster()
  {
    UUID uuid = null;
    try
    {
      // Any failure, including no row, which passes null to UUID.fromString, leaves the result
      // null.
      uuid = UUID.fromString(queryString("SELECT GuildMaster FROM " + table + " WHERE Name=?", this.name));
    }
    catch (Exception e) {}
    return uuid;
  }
  
  /**
   * Checked in the order master, officer, veteran, member, so the first match wins; null means the
   * player holds no rank.
   */
  public Rank getRankFromPlayer(UUID uuid)
  {
    if (this.guildMaster.equals(uuid)) {
      return Rank.GuildMaster;
    }
    if (getArrayListOfficers().contains(uuid)) {
      return Rank.Officer;
    }
    if (getArrayListVeterans().contains(uuid)) {
      return Rank.Veteran;
    }
    if (getArrayListMembers().contains(uuid)) {
      return Rank.Member;
    }
    return null;
  }
  
  public String serialize(ArrayList<UUID> uuids)
  {
    String s = "";
    for (UUID uuid : uuids)
    {
      // [a, b] gives "a;b;", and an empty list gives "".
      s = s + uuid + ";";
    }
    return s;
  }
  
  public String getAllMembers()
  {
    return queryString("SELECT Members FROM " + table + " WHERE Name=?", this.name);
  }
  
  public String getMembers()
  {
    return queryString("SELECT Member FROM " + table + " WHERE Name=?", this.name);
  }
  
  public String getVeterans()
  {
    return queryString("SELECT Veterans FROM " + table + " WHERE Name=?", this.name);
  }
  
  public String getOfficers()
  {
    return queryString("SELECT Officers FROM " + table + " WHERE Name=?", this.name);
  }
  
  /**
   * Checks the in-memory list, not the database.
   */
  public boolean isInGuild(UUID uuid)
  {
    if (this.members.contains(uuid)) {
      return true;
    }
    return false;
  }
  
  public void set(String guildMaster, String officers, String veterans, String member, String members)
  {
    // Values bind in order, with the name last for the WHERE clause.
    executeUpdate("UPDATE " + table + " SET GuildMaster = ?"
      + ", Officers = ?, Veterans = ?, Member = ?, Members = ?"
      + " WHERE Name = ?", guildMaster, officers, veterans, member, members, this.name);
  }
}
