// Stand-in of a Minecraft server running the Bukkit API, not a real one. It loads and enables each plug-in
// jar named on its command line, then takes console lines from standard input until it ends:
//   claim <town> <x> <z>              the town claims the town block holding block x, z (Towny stand-in)
//   resident <player> [<town>]        registers a resident, of the town if one is given
//   join <player> [<permission>...]   the player comes online holding those permissions
//   interact <player> <action> <item id> <x> <y> <z> [sneaking]
//                                     the player, standing at x, y, z holding the item, does the action
//   as <player> <command line>        the player types that command
//   any other line                    a command typed at the console, which holds every permission
package net.ng.gaming.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
	
	//The console holds every permission
	private static final CommandSender console = new CommandSender()
	{
		@Override
		public boolean hasPermission(String permission)
		{
			return true;
		}
		
		@Override
		public void sendMessage(String message)
		{
			System.out.println(message);
		}
	};
	
	public static void main(String[] args) throws Exception
	{
		start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			console(line);
		}
	}
	
	//A fresh server with the plug-ins in these jars (or class folders) enabled
	public static void start(String... jars) throws Exception
	{
		//Log records print one to a line
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers())
		{
			root.removeHandler(handler);
		}
		root.addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				System.out.println(record.getLevel() + " [" + record.getLoggerName() + "] " + record.getMessage());
			}
			
			@Override
			public void flush()
			{
			}
			
			@Override
			public void close()
			{
			}
		});
		Bukkit.start(console);
		TownyUniverse.clear();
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
				p.sneaking = Arrays.asList(words).contains("sneaking");
				PlayerInteractEvent event = new PlayerInteractEvent(p, Action.valueOf(words[2]));
				Bukkit.getPluginManager().callEvent(event);
				System.out.println(words[1] + "'s " + words[2] + (event.isCancelled() ? " was cancelled" : " went through"));
				break;
			case "as":
				command(Bukkit.players.get(words[1]), line.trim().split("\\s+", 3)[2]);
				break;
			case "":
				break;
			default:
				command(console, line.trim());
		}
	}
	
	//The command goes to the plug-in whose plugin.yml declares it
	private static void command(CommandSender sender, String line)
	{
		String[] words = line.split("\\s+");
		for (JavaPlugin plugin : plugins)
		{
			Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0]);
			if (declared != null)
			{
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
