/*
 * Handles the npcmd command for players. It reads the sender's selected Citizens NPC and checks a
 * per-subcommand permission node or operator status. It then routes add, list, edit, remove,
 * cooldown and reload to Saves, Cooldowns or Reload, and shows Help when no arguments are given.
 * Every error reply is preceded by the same colored banner line. The method returns true only when
 * a subcommand or help was handed off; otherwise it returns false, and Bukkit then also prints the
 * command's usage text.
 */
package com.caltaria.citizenscmd.commands;

import com.caltaria.citizenscmd.CitizensCMD;
import com.caltaria.citizenscmd.commands.npcmd.Help;
import com.caltaria.citizenscmd.commands.npcmd.Reload;
import com.caltaria.citizenscmd.files.Cooldowns;
import com.caltaria.citizenscmd.files.Messages;
import com.caltaria.citizenscmd.files.Saves;

import net.citizensnpcs.api.CitizensAPI;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class Npcmd implements CommandExecutor {
	
	CitizensCMD plugin;
	/**
	 * A single Messages instance is built with the executor and reused for the NoPermission and
	 * InvalidCommand texts.
	 */
	Messages messages;
	
	public Npcmd(CitizensCMD plugin) {
		this.plugin = plugin;
		this.messages = new Messages(plugin);
	}
	
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Selection is read per sender. NPCid stays 0 when nothing is selected, so every
		// subcommand that uses it checks selected first.
		boolean selected = false;
		int NPCid = 0;
		// The selection lookup runs before the console check, so it also happens for console
		// senders. getSelected is called a second time to read the id once the first call has
		// shown it is non-null.
		if (CitizensAPI.getDefaultNPCSelector().getSelected(sender) != null) {
			NPCid = CitizensAPI.getDefaultNPCSelector().getSelected(sender).getId();
			selected = true;
		}

		boolean toReturn = false;
		
		// Console senders only get a log line and the false return.
		if(!(sender instanceof Player)) {
			plugin.getLogger().info("You can't use this command from the console!");
		} else {
			// label is the alias that was typed, so if the command is reached through any other
			// alias none of the branches run and false is returned.
			if (label.equalsIgnoreCase("npcmd")) {
				
				if (args.length == 0) {
					// Either the permission node or operator status admits the sender; each
					// subcommand below repeats this check with its own node.
					if (!(sender.hasPermission("citizenscmd.npcmd") || sender.isOp())) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
					} else {
						Player player = (Player)sender;
						PluginDescriptionFile pdfFile = plugin.getDescription();
						// Help receives the version string from the plugin descriptor.
						Help help = new Help(pdfFile.getVersion());
						help.doHelp(player);
						toReturn = true;
					}
				} else {
	                // Only the subcommand word is lowercased. The perm and cmd keywords of edit
	                // are compared case-sensitively, while ALL in remove ignores case.
	                switch (args[0].toLowerCase()) {
	                    
	                    case "add":
	 						if (!(sender.hasPermission("citizenscmd.add") || sender.isOp())) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
							} else {
								if (selected) {
									if (args.length < 3) { // Needs the subcommand, the permission (args[1]) and at least one command word
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWrong usage! &7Correct usage:"));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cadd &6<console/player/(custom)> <command>"));
									} else {
										Saves sv = new Saves(plugin);
										// args[1] is stored as typed; the usage text offers
										// console, player or a custom value.
										String customPerm = args[1];
										String commands = "";
										// Joins args[2] onward with single spaces and no trailing
										// space. For example, /npcmd add console say hi there
										// gives customPerm "console" and commands "say hi there".
										for (int i = 2; i < args.length; i ++) {
											if (i == args.length - 1) {
												commands = commands + args[i];
											} else {
												commands = commands + args[i] + " ";
											}
										}
										// The cast to Player holds because non-player senders
										// never reach this branch.
										sv.addSave(NPCid, customPerm, commands, (Player)sender);
										toReturn = true;
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou must have an NPC selected to execute that command."));
								}
							}
	                        break;
	                        
	                    case "list":
	 						if (!(sender.hasPermission("citizenscmd.list") || sender.isOp())) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
	 						} else if (!selected) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou must have an NPC selected to execute that command."));
	 						} else {
								Saves sv = new Saves(plugin);
								String perms = sv.getPerms(NPCid);
								// Both strings are split on "; ", and row i pairs the i-th command
								// with the i-th permission, so the two stored lists need the same
								// order and length.
								String[] permsArray = perms.split("; ");
		 						String commands = sv.getCommands(NPCid);
		 						String[] commandsArray = commands.split("; ");
		 						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
		 						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cID &3- &6COMMAND &3- &bPERMISSION"));
		 						for (int i=0; i<commandsArray.length; i++) {
		 						    // Rows are numbered from 1, and these are the ids that edit
		 						    // and remove take and shift back by one. For example, the
		 						    // third stored command is listed as 3.
		 						    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c" + (i+1) + " &3- &6" + commandsArray[i] + " &3- &b" + permsArray[i]));
		 						}
		 						toReturn = true;
	 						}
	                        break;
	                        
	                    case "edit":
	 						if (!(sender.hasPermission("citizenscmd.edit") || sender.isOp())) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
	 						} else if (!selected) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou must have an NPC selected to execute that command."));
	 						} else {
	 							// Requires the edit keyword, the field kind, the id and at least
	 							// one word of the new value.
	 							if (args.length < 4) {
	 								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
		 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWrong usage! &7Correct usage:"));
		 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cedit &6<cmd/perm> <id> <new cmd/perm>"));
	 							} else {
	 								Saves sv = new Saves(plugin);
	 								if (args[1].equals("perm")) {
	 									if (isInteger(args[2])) {
	 										// Only args[3] becomes the new permission, and any
	 										// further words are ignored. The 1-based id is passed
	 										// as a 0-based index, so 2 becomes 1.
	 										sv.editPerm(NPCid, (Player)sender, (Integer.parseInt(args[2]) - 1), args[3]);
	 										toReturn = true;
	 									} else {
	 										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou've entered an invalid ID!"));
	 									}
	 								} else if (args[1].equals("cmd")) {
	 									if (isInteger(args[2])) {
	 										String commands = "";
	 										// Joins args[3] onward as add does. For example,
	 										// /npcmd edit cmd 2 say bye passes index 1 and the
	 										// command "say bye".
	 										for (int i = 3; i < args.length; i ++) {
	 											if (i == args.length - 1) {
	 												commands = commands + args[i];
												} else {
													commands = commands + args[i] + " ";
												}
			 								}
	 										sv.editCommand(NPCid, (Player)sender, (Integer.parseInt(args[2]) - 1), commands);
	 										toReturn = true;
	 									} else {
	 										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou've entered an invalid ID!"));
	 									}
	 								} else {
	 									// Reached when args[1] is neither exactly perm nor exactly
	 									// cmd, so a value such as PERM lands here.
	 									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWrong usage! &7Correct usage:"));
	 									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cedit &6<cmd/perm> <id> <new cmd/perm>"));
	 								}
	 							}
	 						}
	 						break;
	 						
	                    case "remove":
	 						if (!(sender.hasPermission("citizenscmd.remove") || sender.isOp())) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
	 						} else {
								if (selected) {
									if (args.length < 2 || args.length > 2) { // Exactly one argument (id or ALL) after the subcommand
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWrong usage! &7Correct usage:"));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &cremove &6<id/ALL>"));
									} else {
										Saves sv = new Saves(plugin);
										// ALL matches in any case; anything else has to parse as
										// an int.
										if (args[1].equalsIgnoreCase("all")) {
											sv.removeAllCommands(NPCid, (Player)sender);
											toReturn = true;
										} else {
											if (isInteger(args[1])) {
												// The id is shifted to a 0-based index without a
												// range check here, so an id of 0 arrives as -1.
												sv.removeCommand(NPCid, (Player)sender, (Integer.parseInt(args[1]) - 1));
												toReturn = true;
											} else {
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cInvalid entry."));
											}
										}
									}
								} else {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou must have an NPC selected to execute that command."));
								}
							}
	                        break;
	                    
	                    case "cooldown":
		 						if (!(sender.hasPermission("citizenscmd.cooldown") || sender.isOp())) {
		 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
		 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
		 						} else {
									if (selected) {
										if (args.length < 2) { // The cooldown time (args[1]) is missing
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cWrong usage! &7Correct usage:"));
											sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3/npcmd &ccooldown &6<time>"));
										} else {
											if (isInteger(args[1])) {
												int cooldown = Integer.parseInt(args[1]);
												// Values below -1 fall through with no message and a
												// false return, which leaves Bukkit's usage text as
												// the only reply.
												if (cooldown >= -1) {
													// -1 clears all running cooldowns of this NPC
													if (cooldown == -1) {
														Cooldowns cd = new Cooldowns(plugin);
														cd.removeAllCooldown(NPCid);
													}
													// The value, including -1 after the clear above, is
													// then passed to setCooldown. For example, /npcmd
													// cooldown 30 passes 30 with the selected NPC's id.
													Saves sv = new Saves(plugin);
													sv.setCooldown(NPCid, cooldown, (Player)sender);
													toReturn = true;
												}
											} else {
												// Reached only for non-integer input, which includes
												// numbers outside the int range; negative integers
												// never get here.
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
												sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aThe cooldown time has to be a positive number!"));
											}
										}
									} else {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aYou must have an NPC selected to execute that command."));
									}
								}
		                        break;
	                        
	                    case "reload":
	 						if (!(sender.hasPermission("citizenscmd.reload") || sender.isOp())) {
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("NoPermission")));
	 						} else {
	 							// Reload does not need a selected NPC, unlike add, list, edit,
	 							// remove and cooldown.
	 							Reload rl = new Reload(plugin);
	 							rl.doReload((Player)sender);
	 							toReturn = true;
	 						}
	                        break;
	                    // Unknown subcommands get the InvalidCommand message and keep the false
	                    // return.
	                    default:
	 						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&m-&6&m-&e&m-&a&m-&b&m-&3&l") + " Citizens CMD " + ChatColor.translateAlternateColorCodes('&', "&b&m-&a&m-&e&m-&6&m-&c&m-"));
	 						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("InvalidCommand")));
	                }
				}
			}
		}
	    return toReturn;
    }
	
	/**
	 * Reports whether Integer.parseInt accepts s. A leading sign and leading zeros pass, as in
	 * "+5" or "007", while blanks, decimals and values beyond the int range such as 2147483648
	 * fail, and null also yields false.
	 */
	private static boolean isInteger(String s) {
	    try { 
	        Integer.parseInt(s);
	    } catch (NumberFormatException e) { 
	        return false;
	    } catch (NullPointerException e) {
	        return false;
	    }
	    return true;
	}
}
