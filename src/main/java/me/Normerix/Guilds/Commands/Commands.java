/*
 * Handles the in-game /guild command for players. It picks a subcommand from the first argument
 * and the argument count, to create, delete, join or leave a guild, chat in it, list its ranks, or
 * change and remove members. Most subcommands first check through Guild's static lookups whether
 * the sender is in a guild, then build a Guild from the sender's guild name, read or edit its
 * members and ranks, and store edits with saveChanges, createGuild or deleteGuild. Pending
 * invitations live only in the shared static invitations map: invite adds a UUID under the guild's
 * name, accept consumes it, and a delayed scheduler task drops it if it is still pending. Each
 * SQLException is printed, and the command still returns true.
 */
package me.Normerix.Guilds.Commands;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.Normerix.Guilds.Main;
import me.Normerix.Guilds.ScoreboardGuild;
import me.Normerix.Guilds.MySQL.Guild;
import me.Normerix.Guilds.MySQL.Guild.Rank;
import me.Normerix.Guilds.UUIDFetcher;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	/**
	 * The argument-count blocks below are separate ifs, not else-ifs, so one call can enter
	 * several of them; each block also tests args[0], so at most one subcommand acts. For example,
	 * "accept My Guild" enters both the length-3 block and the length-2-or-more block, but only
	 * accept matches.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {

		// Returning false makes Bukkit show the command's usage text to the sender, so the console
		// and other non-player senders get that instead of a guild reply.
		if (!(cs instanceof Player)) {
			return false;
		}

		if (cmd.getName().equalsIgnoreCase("guild")) {
			Player p = (Player) cs;

			// With no arguments only the help lines are sent; no other block matches an empty
			// array, and the method falls through to return true.
			if (args.length == 0) {
				p.sendMessage("§2/guild create (Name) §6| Create a guild");
				p.sendMessage("§2/guild delete §6| Delete a guild");
				p.sendMessage("§2/guild invite (Playername) §6| Invite a player to your guild");
				p.sendMessage("§2/guild accept (Guildname) §6| Accept a guild invitation request");
				p.sendMessage("§2/guild leave §6| Leave your current guild");
				p.sendMessage("§2/guild boot (Playername) §6| Kick a player from your guild");
				p.sendMessage("§2/guild promote (Playername) (Rank) §6| Promote a player (Guildmaster/Officer/Veteran/Member)");
				p.sendMessage("§2/guild demote (Playername) (Rank) §6| Demote a player (Guildmaster/Officer/Veteran/Member)");
				p.sendMessage("§2/guild info §6| Shows you the Guildmaster, the member count and your Rank");
				p.sendMessage("§2/guild chat <message> §6| Sends a message to your guild friends");
				p.sendMessage("§2/guild officers §6| Shows you the Officers in your guild");
				p.sendMessage("§2/guild veterans §6| Shows you the Veterans in your guild");
				p.sendMessage("§2/guild members §6| Shows you the Members in your guild");
			}

			// Chat needs at least one word after "chat". If the membership lookup throws, the
			// error is printed and the code still goes on to send the message.
			if (args.length >= 2 && args[0].equalsIgnoreCase("chat")) {
				try {
					if (!Guild.isInAnyGuild(p.getUniqueId())) {
						p.sendMessage("§6You aren't in a guild");
						return true;
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				// Joins args[1..] with a leading space before each word, then drops the first
				// space. For example, ["chat","hi","all"] gives " hi all", then "hi all".
				String message = "";
				for (int i = 1; i < args.length; i++) {
					message += " " + args[i];
				}
				message = message.substring(1);
				try {
					Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
					ArrayList<UUID> members = guild.getArrayListAllMembers();
					// Every member of the sender's guild, the sender included, gets the line.
					// Bukkit.getPlayer returns null for offline members, so they are skipped and
					// the message is not kept for them.
					for (UUID uuid : members) {
						Player pl = Bukkit.getPlayer(uuid);
						if (pl != null) {
							pl.sendMessage("§9[Guild] §r" + p.getDisplayName() + "§a: §f" + message);
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			// The single-word subcommands: info, officers, veterans, members, delete and leave.
			if (args.length == 1) {

				if (args[0].equalsIgnoreCase("info")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						p.sendMessage("§6" + guild.getName() + "'s Guild Overview");
						p.sendMessage("§6Guildname§e: §a" + guild.getName());
						p.sendMessage("§6Guildmaster§e: §a" + UUIDFetcher.getName(guild.getGuildMaster()));
						// The member count is the size of the full member list, across all ranks.
						p.sendMessage("§6Member Count§e: §a" + guild.getArrayListAllMembers().size());
						p.sendMessage("§6Your rank§e: §a" + guild.getRankFromPlayer(p.getUniqueId()));
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (args[0].equalsIgnoreCase("officers")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// An empty rank list gets its own reply and returns early, so the join
						// below always has at least one name.
						if (guild.getArrayListOfficers().size() == 0) {
							p.sendMessage("§6The are no players with the Rank Officer in your guild");
							return true;
						}
						// t marks whether a name has been added yet. The first name sets s, and
						// each later name is appended after a comma. With officers A and B, s
						// becomes "§6A§a, §6B".
						String s = "";
						int t = 0;
						for (UUID uuid : guild.getArrayListOfficers()) {
							if (t == 0) {
								s = "§6" + UUIDFetcher.getName(uuid);
								t++;
							} else {
								s += "§a, §6" + UUIDFetcher.getName(uuid);
							}
						}
						// The size is read again from getArrayListOfficers rather than counted in
						// the loop.
						p.sendMessage("§a" + guild.getName() + "§6's Officers(" + guild.getArrayListOfficers().size()
								+ "):");
						p.sendMessage("§6" + s);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (args[0].equalsIgnoreCase("veterans")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// Same listing as for officers, filtered to the Veteran rank.
						if (guild.getArrayListVeterans().size() == 0) {
							p.sendMessage("§6The are no players with the Rank Veteran in your guild");
							return true;
						}
						String s = "";
						int t = 0;
						for (UUID uuid : guild.getArrayListVeterans()) {
							if (t == 0) {
								s = "§6" + UUIDFetcher.getName(uuid);
								t++;
							} else {
								s += "§a, §6" + UUIDFetcher.getName(uuid);
							}
						}
						p.sendMessage("§a" + guild.getName() + "§6's Veterans(" + guild.getArrayListVeterans().size()
								+ "):");
						p.sendMessage("§6" + s);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (args[0].equalsIgnoreCase("members")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// Same listing again, for players whose rank is exactly Member; the count
						// is not the full guild size shown by info.
						if (guild.getArrayListMembers().size() == 0) {
							p.sendMessage("§6The are no players with the Rank Member in your guild");
							return true;
						}
						String s = "";
						int t = 0;
						for (UUID uuid : guild.getArrayListMembers()) {
							if (t == 0) {
								s = "§6" + UUIDFetcher.getName(uuid);
								t++;
							} else {
								s += "§a, §6" + UUIDFetcher.getName(uuid);
							}
						}
						p.sendMessage(
								"§a" + guild.getName() + "§6's Members(" + guild.getArrayListMembers().size() + "):");
						p.sendMessage("§6" + s);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (args[0].equalsIgnoreCase("delete")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// Only the GuildMaster rank may delete. Officers and lower ranks are
						// refused before deleteGuild runs.
						if (guild.getRankFromPlayer(p.getUniqueId()) != Rank.GuildMaster) {
							p.sendMessage("§6Only Guildmasters can delete guilds");
							return true;
						}
						guild.deleteGuild();
						p.sendMessage("§6You have deleted your guild");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				if (args[0].equalsIgnoreCase("leave")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// A sender who is the only member deletes the whole guild instead of
						// leaving. This check comes before the Guildmaster test, so a lone
						// Guildmaster can leave this way.
						if (guild.getArrayListAllMembers().size() == 1) {
							guild.deleteGuild();
							p.sendMessage("§6You have deleted your guild");
							return true;
						}
						// A Guildmaster of a guild with other members must first hand the rank to
						// someone else through promote or demote with GuildMaster, which makes the
						// sender an Officer.
						if (guild.getGuildMaster().equals(p.getUniqueId())) {
							p.sendMessage("§6You can not leave your guild while you are Guildmaster");
							return true;
						}
						// removePlayer changes the Guild object; saveChanges is what stores the
						// removal.
						guild.removePlayer(p.getUniqueId());
						guild.saveChanges();
						p.sendMessage("§6You have left the guild");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}

			// Promote and demote both take exactly a player name and a rank name, and both accept
			// any target rank. Each may raise or lower a rank; only the messages differ.
			if (args.length == 3) {

				if (args[0].equalsIgnoreCase("promote")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You have to be in a guild to promote player");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// Only the GuildMaster may change ranks. The name is turned into a UUID
						// only after this check passes.
						if (guild.getRankFromPlayer(p.getUniqueId()) != Rank.GuildMaster) {
							p.sendMessage("§6You have to be Guildmaster to promote players.");
							return true;
						}
						String name = args[1];
						UUID uuid = UUIDFetcher.getUUID(name);
						String rank = args[2];
						// Compares the typed name with the sender's name using exact,
						// case-sensitive equality.
						if (name.equals(p.getName())) {
							p.sendMessage("§6You can not promote your self");
							return true;
						}
						// The target's UUID must be in this guild's full member list, so ranks in
						// other guilds can't be changed from here.
						if (!guild.getArrayListAllMembers().contains(uuid)) {
							p.sendMessage("§6You can only promote members who are in your guild");
							return true;
						}
						// Rank names match Rank.toString() without regard to case. When the target
						// already holds the asked rank, exactly one of the four "already" messages
						// fires and nothing is saved.
						if (guild.getRankFromPlayer(uuid).toString().equalsIgnoreCase(rank)) {
							if (rank.equalsIgnoreCase(Rank.GuildMaster.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.GuildMaster.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Officer.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Officer.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Veteran.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Veteran.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Member.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Member.toString());
							}
							return true;
						}
						// Making someone GuildMaster also moves the sender to Officer, so the
						// guild keeps a single Guildmaster. The two setRank calls are stored
						// together by the saveChanges call at the end.
						if (rank.equalsIgnoreCase(Rank.GuildMaster.toString())) {
							guild.setRank(uuid, Rank.GuildMaster);
							guild.setRank(p.getUniqueId(), Rank.Officer);
							p.sendMessage("§6You have promoted §2" + name + " §6to the rank of §2"
									+ Rank.GuildMaster.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been promoted to the rank of §2"
										+ Rank.GuildMaster.toString());
							}
							p.sendMessage("§6You have been demoted to the rank §2" + Rank.Officer.toString());
						}
						// Each rank branch sends the target a message only when getPlayerExact
						// finds them online.
						if (rank.equalsIgnoreCase(Rank.Officer.toString())) {
							guild.setRank(uuid, Rank.Officer);
							p.sendMessage(
									"§6You have promoted §2" + name + " §6to the rank of §2" + Rank.Officer.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been promoted to the rank of §2"
										+ Rank.Officer.toString());
							}
						}
						if (rank.equalsIgnoreCase(Rank.Veteran.toString())) {
							guild.setRank(uuid, Rank.Veteran);
							p.sendMessage(
									"§6You have promoted §2" + name + " §6to the rank of §2" + Rank.Veteran.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been promoted to the rank of §2"
										+ Rank.Veteran.toString());
							}
						}
						if (rank.equalsIgnoreCase(Rank.Member.toString())) {
							guild.setRank(uuid, Rank.Member);
							p.sendMessage(
									"§6You have promoted §2" + name + " §6to the rank of §2" + Rank.Member.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been promoted to the rank of §2"
										+ Rank.Member.toString());
							}
						}
						// Runs after whichever rank branch matched. Rank text that matches none of
						// the four names leaves ranks unchanged and sends no reply.
						guild.saveChanges();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				// Mirrors promote step for step: the same checks, the same GuildMaster transfer,
				// only different wording.
				if (args[0].equalsIgnoreCase("demote")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You have to be in a guild to promote player");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						if (guild.getRankFromPlayer(p.getUniqueId()) != Rank.GuildMaster) {
							p.sendMessage("§6You have to be Guildmaster to demote players.");
							return true;
						}
						String name = args[1];
						UUID uuid = UUIDFetcher.getUUID(name);
						String rank = args[2];
						if (name.equals(p.getName())) {
							p.sendMessage("§6You can not demote your self");
							return true;
						}
						if (!guild.getArrayListAllMembers().contains(uuid)) {
							p.sendMessage("§6You can only demote members who are in your guild");
							return true;
						}
						if (guild.getRankFromPlayer(uuid).toString().equalsIgnoreCase(rank)) {
							if (rank.equalsIgnoreCase(Rank.GuildMaster.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.GuildMaster.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Officer.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Officer.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Veteran.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Veteran.toString());
							}
							if (rank.equalsIgnoreCase(Rank.Member.toString())) {
								p.sendMessage("§2" + name + " §6is already §2" + Rank.Member.toString());
							}
							return true;
						}
						// Demoting to GuildMaster still hands over the master rank and moves the
						// sender to Officer, as in promote.
						if (rank.equalsIgnoreCase(Rank.GuildMaster.toString())) {
							guild.setRank(uuid, Rank.GuildMaster);
							guild.setRank(p.getUniqueId(), Rank.Officer);
							p.sendMessage("§6You have demoted §2" + name + " §6to the rank of §2"
									+ Rank.GuildMaster.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been demoted to the rank of §2"
										+ Rank.GuildMaster.toString());
							}
							p.sendMessage("§6You have been demoted to the rank §2" + Rank.Officer.toString());
						}
						if (rank.equalsIgnoreCase(Rank.Officer.toString())) {
							guild.setRank(uuid, Rank.Officer);
							p.sendMessage(
									"§6You have demoted §2" + name + " §6to the rank of §2" + Rank.Officer.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been demoted to the rank of §2"
										+ Rank.Officer.toString());
							}
						}
						if (rank.equalsIgnoreCase(Rank.Veteran.toString())) {
							guild.setRank(uuid, Rank.Veteran);
							p.sendMessage(
									"§6You have demoted §2" + name + " §6to the rank of §2" + Rank.Veteran.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been demoted to the rank of §2"
										+ Rank.Veteran.toString());
							}
						}
						if (rank.equalsIgnoreCase(Rank.Member.toString())) {
							guild.setRank(uuid, Rank.Member);
							p.sendMessage(
									"§6You have demoted §2" + name + " §6to the rank of §2" + Rank.Member.toString());
							if (Bukkit.getPlayerExact(name) != null) {
								Bukkit.getPlayerExact(name).sendMessage("§6You have been demoted to the rank of §2"
										+ Rank.Member.toString());
							}
						}
						guild.saveChanges();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}

			// Accept and create take the rest of the arguments as a guild name that may contain
			// spaces.
			if (args.length >= 2) {

				// A player already in a guild can't accept. If the lookup throws, the error is
				// printed and the accept goes on.
				if (args[0].equalsIgnoreCase("accept")) {
					try {
						if (Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You are already in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Builds the guild name from args[1..] the same way chat builds its text. For
					// example, "accept My Guild" gives "My Guild", which must match the
					// invitations key exactly, case included.
					String guildName = "";
					for (int i = 1; i < args.length; i++) {
						guildName += " " + args[i];
					}
					guildName = guildName.substring(1);
					// Creates an empty list for an unknown name so the contains check below can't
					// meet a null. An empty entry stays in the map afterwards.
					if (!invitations.containsKey(guildName)) {
						invitations.put(guildName, new ArrayList<UUID>());
					}
					if (!invitations.get(guildName).contains(p.getUniqueId())) {
						p.sendMessage("§6You don't have any pending requests for the guild §2" + guildName);
						return true;
					}
					// The guild is built from the typed name. addPlayer and then saveChanges store
					// the new member before the invitation is cleared.
					Guild guild = new Guild(guildName);
					guild.addPlayer(p.getUniqueId());
					guild.saveChanges();
					// Removing the UUID here is what tells the pending expiry task that the
					// invitation was used, so it sends no timeout message.
					ArrayList<UUID> uuids = invitations.get(guild.getName());
					uuids.remove(p.getUniqueId());
					invitations.put(guild.getName(), uuids);
					// Records the joined guild name in ScoreboardGuild's per-player map. Create
					// does the same, but the leave, delete and boot paths shown here do not touch
					// it.
					ScoreboardGuild.guildName.put(p.getUniqueId(), guildName);
					p.sendMessage("§6You have succesfully joined the guild §2" + guildName);
				}

				if (args[0].equalsIgnoreCase("create")) {
					// Creating needs the guild.create permission; this is checked before any
					// database lookup.
					if(!p.hasPermission("guild.create")){
								p.sendMessage("§6You have to buy unlimited access to create guilds");
								return true;
					}
					try {
						if (Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You are already in a guild");
							return true;
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					String guildName = "";
					for (int i = 1; i < args.length; i++) {
						guildName += " " + args[i];
					}
					guildName = guildName.substring(1);
					// Length counts every character, spaces included, so a name must be 4 to 17
					// characters. For example, "Abc" (3) is refused, and "My Guild" (8) passes.
					if (guildName.length() <= 3) {
						
						p.sendMessage("§6The guildname must have alteast 4 letters");
						return true;
					}
					if (guildName.length() >= 18) {
						
						p.sendMessage("§6The guildname can have maximum 17 letters");
						return true;
					}
					// The Guild is built with the sender's UUID as its master. Nothing is stored
					// until createGuild runs, after the duplicate-name check.
					Guild guild = new Guild(guildName, p.getUniqueId());

					try {
						if (Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You are already in a guild");
							return true;
						}
						if (guild.existsGuildName()) {
							p.sendMessage("§6A guild with the name §2" + guildName + " §6already exists");
							return true;
						}
						guild.createGuild();
						ScoreboardGuild.guildName.put(p.getUniqueId(), guildName);

						p.sendMessage("§6You have succesfully created a guild named §2" + guildName);
						return true;
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}

			// Invite and boot take exactly one player name.
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("invite")) {
					try {
						if (!Guild.isInAnyGuild(p.getUniqueId())) {
							p.sendMessage("§6You aren't in a guild");
							return true;
						}
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// GuildMaster, Officer and Veteran may invite; Member may not.
						if (guild.getRankFromPlayer(p.getUniqueId()) != Rank.GuildMaster
								&& guild.getRankFromPlayer(p.getUniqueId()) != Rank.Officer
								&& guild.getRankFromPlayer(p.getUniqueId()) != Rank.Veteran) {
							p.sendMessage("§6You don't have permissons to invite players to your guild");
							return true;
						}
						// Invites stop once the full member list reaches 200. Pending invitations
						// don't count toward this limit.
						if (guild.getArrayListAllMembers().size() >= 200) {
							p.sendMessage("§6The guild has reached it's maximum of 200 members");
							return true;
						}
						String name = args[1];
						final UUID uuid = UUIDFetcher.getUUID(name);
						if (name.equals(p.getName())) {
							p.sendMessage("§6You can not invite your self");
							return true;
						}
						if (Guild.isInAnyGuild(uuid)) {
							p.sendMessage("§6The player §2" + name + " §6is already in a guild");
							return true;
						}
						// Ensures the guild has a pending list before it is read. This runs before
						// the online check, so even a refused invite can leave an empty list.
						if (!invitations.containsKey(guild.getName())) {
							invitations.put(guild.getName(), new ArrayList<UUID>());
						}
						if (invitations.get(guild.getName()).contains(uuid)) {
							p.sendMessage("§2" + name + " §6has already a pending request");
							return true;
						}
						// The target must be online, so the invite message below can be delivered
						// at once and getPlayerExact there won't return null.
						if (Bukkit.getPlayerExact(name) == null) {
							p.sendMessage("§6You cannot send an invitation request to §2" + name
									+ " §6since this player is offline");
							return true;
						}
						// The UUID goes into the same list that accept looks up by guild name.
						ArrayList<UUID> uuids = invitations.get(guild.getName());
						uuids.add(uuid);
						invitations.put(guild.getName(), uuids);
						p.sendMessage("§6You have invited §6" + name + " §6to your guild");
						Bukkit.getPlayerExact(name).sendMessage(
								"§6You have been invited to join the guild §2" + guild.getName());
						// The invitation expires after 30 seconds (600 ticks)
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getMain(), new Runnable() {
							// Runs once on the main server thread after the delay. It acts only if
							// the UUID is still in the list, meaning accept has not removed it. It
							// then removes it, tells the inviter, and tells the invitee if they
							// are online.
							public void run() {
								if (invitations.get(guild.getName()).contains(uuid)) {
									ArrayList<UUID> uuids = invitations.get(guild.getName());
									uuids.remove(uuid);
									invitations.put(guild.getName(), uuids);
									p.sendMessage("§6" + name + " §6has not accepted your guild invatation");
									if (Bukkit.getPlayerExact(name) != null) {
										Bukkit.getPlayerExact(name).sendMessage("§6Your invatation request for the guild §2"
												+ guild.getName() + " §6has ran out");
									}
								}

							}
						}, 30 * 20);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Boot checks the sender's rank first, then the target's rank, then self-boot,
				// then membership.
				if (args[0].equalsIgnoreCase("boot")) {
					try {
						Guild guild = new Guild(Guild.getGuildFromPlayer(p.getUniqueId()));
						// Only GuildMaster and Officer may boot.
						if (guild.getRankFromPlayer(p.getUniqueId()) != Rank.GuildMaster
								&& guild.getRankFromPlayer(p.getUniqueId()) != Rank.Officer) {
							p.sendMessage("§6You do not have permissons to kick a player out of your guild");
							return true;
						}
						String name = args[1];
						final UUID uuid = UUIDFetcher.getUUID(name);
						// An Officer can't boot the GuildMaster or another Officer, leaving only
						// Veterans and Members. A GuildMaster passes this test for any target.
						if (guild.getRankFromPlayer(p.getUniqueId()) == Rank.Officer
								&& (guild.getRankFromPlayer(uuid) == Rank.GuildMaster
										|| guild.getRankFromPlayer(uuid) == Rank.Officer)) {
							p.sendMessage("§6Avast! You can only boot members and veterans.");
							return true;
						}
						if (name.equals(p.getName())) {
							p.sendMessage("§6You can not boot yourself");
							return true;
						}
						// isInGuild limits the removal to this guild. A name that isn't in it gets
						// the "not in your guild" reply instead.
						if (guild.isInGuild(uuid)) {
							guild.removePlayer(uuid);
							guild.saveChanges();
							// The booted player is told only if online. Bukkit.getPlayer returns
							// null otherwise.
							Player booted = Bukkit.getPlayer(uuid);
							if (booted != null) {
								booted.sendMessage("§6You have been booted out of the guild");
							}
							p.sendMessage("§6You have booted §2" + name + " §6out of the guild");
							return true;
						}
						p.sendMessage("§6The player §2" + name + " §6is not in your guild");
						return true;
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}

		}

		// Reached by every player path that didn't return earlier, including unknown subcommands,
		// wrong argument counts and caught SQLExceptions, so Bukkit's usage text is never shown to
		// players.
		return true;
	}

	// Pending invitations, keyed by guild name
	public static HashMap<String, ArrayList<UUID>> invitations = new HashMap<String, ArrayList<UUID>>();

}
