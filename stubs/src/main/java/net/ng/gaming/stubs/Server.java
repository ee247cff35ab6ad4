// Stand-in of a Minecraft server. It enables the plug-in jars it is given, then takes console lines: claim <town> <x> <z>;
// resident <player> [<town>]; join <player> [<permission>...]; interact <player> <action> <item id> <x> <y> <z> [sneaking];
// as <player> <command>; or a command typed at the console.
package net.ng.gaming.stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.LogManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.palmergames.bukkit.towny.object.TownyUniverse;

public class Server
{
	private static final List<JavaPlugin> plugins = new ArrayList<>();

	public static void main(String[] args) throws Exception
	{
		start(args);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			console(in.nextLine());
		}
	}

	//A fresh server
	public static void start(String... jars) throws Exception
	{
		//Log records print one to a line
		String logging = "handlers=java.util.logging.ConsoleHandler\njava.util.logging.SimpleFormatter.format=%4$s [%3$s] %5$s%n";
		LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(logging.getBytes()));
		Bukkit.start();
		TownyUniverse.clear();
		// Earlier plugins are dropped without onDisable, unlike a Bukkit server, which disables
		// its plugins on shutdown.
		plugins.clear();
		for (String jar : jars)
		{
			URLClassLoader loader = new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Server.class.getClassLoader());
			PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
			plugin.init(description);
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	public static void console(String line) throws Exception
	{
		String[] words = line.trim().split("\\s+");
		switch (words[0])
		{
			case "claim":
				TownyUniverse.claim(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
				break;
			case "resident":
				TownyUniverse.addResident(words[1], words.length > 2 ? words[2] : null);
				break;
			case "join":
				Bukkit.players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
				break;
			case "interact":
				Player p = Bukkit.players.get(words[1]);
				p.location = new Location(Integer.parseInt(words[4]), Integer.parseInt(words[5]), Integer.parseInt(words[6]));
				p.itemInHand = new ItemStack(new Material(Integer.parseInt(words[3])));
				p.sneaking = words.length > 7;
				PlayerInteractEvent event = new PlayerInteractEvent(p, Action.valueOf(words[2]));
				Bukkit.getPluginManager().callEvent(event);
				System.out.println(event.isCancelled() ? "cancelled" : "not cancelled");
				break;
			case "as":
				command(Bukkit.players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "":
				break;
			default:
				command(Bukkit.console, words);
		}
	}

	private static void command(CommandSender sender, String[] words)
	{
		for (JavaPlugin plugin : plugins)
		{
			Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0]);
			if (declared != null)
			{
				// No permission check happens before onCommand, unlike Bukkit, which refuses a
				// sender lacking the command's declared permission.
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
				{
					sender.sendMessage(String.valueOf(declared.get("usage")).replace("<command>", words[0]));
				}
				return;
			}
		}
		System.out.println("Unknown command: " + words[0]);
	}
}
