// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	public static final CommandSender console = new CommandSender();
	public static Map<String, Player> players;
	private static PluginManager pluginManager;

	public static void start()
	{
		players = new HashMap<>();
		pluginManager = new PluginManager();
	}

	public static PluginManager getPluginManager()
	{
		return pluginManager;
	}

	/**
	 * Returns nothing, unlike Bukkit, which returns the number of recipients.
	 */
	public static void broadcast(String message, String permission)
	{
		for (Player p : players.values())
		{
			if (p.hasPermission(permission))
			{
				p.sendMessage(message);
			}
		}
		console.sendMessage(message);
	}
}
