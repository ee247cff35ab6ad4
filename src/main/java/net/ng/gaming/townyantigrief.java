package net.ng.gaming;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;
import com.palmergames.bukkit.towny.object.Resident;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyUniverse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class townyantigrief extends JavaPlugin implements Listener 
{
	
	//Get the ball rolling
	@Override
	public void onEnable()
	{
		//Get Data from the plugin.yml (such as version number - Shows in console)
		PluginDescriptionFile pdf  = this.getDescription();
		String version = pdf.getVersion();
		
		//If config doesn't exist, run default config and save to file
		if (!new File(getDataFolder() + "config.yml").exists())
		{
			saveDefaultConfig();
		}
		
		//Show version and alert user that plugin is running
		getLogger().info("Towny Anti-Grief v" + version + "loaded");
		
		//Start listing items
		getLogger().info("Logging the following ID's");
		
	    FileConfiguration config = this.getConfig();
		List<String> idList = config.getStringList("ids");
		for (String id : idList)
		{
			getLogger().info(id);
		}
		
		// Without this registration onPlayerInteract never runs.
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	
	/**Command Reading*/
	//Check if player used the command
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) 
	{
		//Reload the plugin
		if (cmd.getName().equalsIgnoreCase("tag") && args.length > 0 && args.length < 3)
		{
			if (args[0].equalsIgnoreCase("reload"))
			{
				if(sender.hasPermission("tag.reload"))
				{
					//Reload this plugin
					this.reloadConfig();
					
					//Show plugin has reloaded
					String prefix = this.getConfig().getString("prefix");
					// Only senders holding tag.recieve see this line.
					Bukkit.broadcast(ChatColor.AQUA + prefix + " reloaded", "tag.recieve");
					
					//Show plugin reloaded and list values
					this.getLogger().info("Towny Anti-Grief re-loaded");
					this.getLogger().info("Logging the following ID's");
					List<String> idList = this.getConfig().getStringList("ids");
					for (String id : idList)
					{
						getLogger().info(id);
					}
					return true;
				}
				else
				{
					// Returning false makes Bukkit show the command's usage text.
					return false;
				} 
			}
		}
		
		
		
		return false;
	}
	
	/**Town lookups through the Towny API*/
	public boolean IsInTown(Player p)
	{
		Location loc = p.getLocation();
		String townName = TownyUniverse.getTownName(loc);
		// Any non-null town name at the location counts as being in a town.
		if (townName != null)
		{
			return true;
		}
		
		return false;
	}
	public String getStandingTownName(Player p)
	{
		Location loc = p.getLocation();
		String townName = TownyUniverse.getTownName(loc);
		if (townName != null)
		{
			return townName;
		}
		
		// In the interact handler this is only reached after IsInTown has passed.
		return "Broken";
	}
	
	//Log to file
    public void logToFile(String message, Integer id)
    {
    	try
    	{
    		File dataFolder = getDataFolder();
    		if(!dataFolder.exists())
    		{
    			dataFolder.mkdir();
    		}
    		String logFolderName = this.getConfig().getString("logFolderName");
    		// Names are checked whether or not a folder of that name exists.
    		List<String> badFolderNames = Arrays.asList("", " ", "..", ";", "<", ">", "!", "%", ".");
    		if (badFolderNames.contains(logFolderName))
    		{
    			logFolderName = "logs";
    			this.getLogger().warning("Unnaceptable Log Name... Used default 'logs'");
    		}
    		File logFolder = new File(getDataFolder() + File.separator + logFolderName);
    		if (!logFolder.exists())
    		{
    			logFolder.mkdir();
    		}
    		
        	String fileName = id.toString();
        	// One file per item ID, so ID 46 appends to "46.log" inside the log folder.
        	File saveTo = new File(getDataFolder() + File.separator + logFolderName, fileName + ".log");
        	if(!saveTo.exists())
        	{
        		try
        		{
        			saveTo.createNewFile();
        		}
        		catch(IOException e)
        		{
        			e.printStackTrace();
        		}
        	}
        	
        	// The true flag opens in append mode, so every event adds a line instead of
        	// overwriting.
        	FileWriter fw = new FileWriter(saveTo, true);
        	PrintWriter pw = new PrintWriter(fw);
        	pw.println(message);
        	// Closing flushes the line to disk.
        	pw.close();
    	}
    	catch(IOException ex)
    	{
    		// IO errors are logged as severe and never thrown, so a failed write does not stop the
    		// event.
    		this.getLogger().severe(ex.toString());
    		
    	}
    }
    
	//Check if the player right clicked to interact
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerInteract(PlayerInteractEvent event)
	{
		// Only right-clicks on a block are checked, and only while sneaking.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK)
		{
			boolean logThis = false;
			Player p = event.getPlayer();
			
			//Get Player's Town from their name
			String myTown = "";
			
			try
			{
				// If either lookup throws NotRegisteredException, the player's town is recorded as
				// "None".
				Resident resident = TownyUniverse.getDataSource().getResident(p.getName());
				Town town = resident.getTown();
				myTown = town.toString();
			}
			catch(NotRegisteredException e)
			{
				myTown = "None";
			}
			
			if (p.isSneaking())
			{
				Integer item = p.getItemInHand().getType().getId();
				String itemId = item.toString();
					//Check whether the held item's ID is listed in the config
					FileConfiguration config = this.getConfig();
					List<String> idList = config.getStringList("ids");
						// There is no break, so duplicates in the list are harmless. The match is
						// an exact string compare, so "046" never equals item 46.
						for (String listedId : idList)
						{
							if (itemId.equals(listedId))
							{
								logThis = true;
							}
						}
					
					//Preparing variables for log and message
					//Get date in a specific format
					DateFormat dateformat = new SimpleDateFormat("[hh:mm:ss a dd/MM/yyyy]");
					Date today = new Date();
					String sToday = dateformat.format(today);
					
					//Now we 'include' the date, otherwise a blank space is put in
					String bToday;
					// When a date flag is off, <date> is replaced with an empty string.
					if (this.getConfig().getBoolean("includeDateBroadcast") == true)
					{
						bToday = sToday;
					}
					else
					{
						bToday = "";
					}
					
					String cToday;
					if (this.getConfig().getBoolean("includeDateConsole") == true)
					{
						cToday = sToday;
					}
					else
					{
						cToday = "";
					}
					
					String lToday;
					if (this.getConfig().getBoolean("includeDateLogFile") == true)
					{
						lToday = sToday;
					}
					else
					{
						lToday = "";
					}
					
					//Get player's ip address to prepare for message
					String ipOfPlayer;
					if (this.getConfig().getBoolean("includeIP") == true)
					{
						// The address is only read when includeIP is on.
						ipOfPlayer = p.getAddress().getAddress().getHostAddress();
					}
					else
					{
						ipOfPlayer = "";
					}

					//Player's location (used in logger later)
					Location loc = p.getLocation();
					int xC = loc.getBlockX();
					int yC = loc.getBlockY();
					int zC = loc.getBlockZ();
					
					//Name of player
					String name = p.getName();
					
					//Prefix to show in chat or console
					String prefix = this.getConfig().getString("prefix");
					
					// Reporting needs all three: a listed item, no tag.ignore permission, and
					// standing inside some town.
					if (logThis && !p.hasPermission("tag.ignore") && IsInTown(p))
					{
						
						String inTown = getStandingTownName(p);
						// Only the cancel depends on the two town strings differing. The
						// notifications below still fire when the player stands in their own town.
						if (!myTown.equals(inTown))
						{
							//Cancel the action if 'cancelAction' is set to true
							if (this.getConfig().getBoolean("cancelAction"))
							{
								event.setCancelled(true);
								String cancelmessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("cancelMessage"));
								p.sendMessage(cancelmessage);
							}
						}
						
						//Send the message to admins if 'toAdmins' is set to true
						if (this.getConfig().getBoolean("toAdmins"))
						{
							String bM = this.getConfig().getString("broadcastMessage");
							//Replace parts of the message to appropriate data
								bM = bM.replace("<prefix>", prefix);
								bM = bM.replace("<player>", name);
								bM = bM.replace("<town>", myTown);
								bM = bM.replace("<date>", bToday);
								bM = bM.replace("<ip>", ipOfPlayer);
								bM = bM.replace("<itemid>", itemId);
								bM = bM.replace("<x>", xC + "");
								bM = bM.replace("<y>", yC + "");
								bM = bM.replace("<z>", zC + "");
								bM = bM.replace("<othertown>", inTown);
						   	// Only the broadcast turns '&' codes into colours. The console and log
						   	// text keep them as typed.
						   	bM = ChatColor.translateAlternateColorCodes('&', bM);
							//Send the message
							Bukkit.broadcast(bM, "tag.recieve");
						}
						
						//Send the message to the console if 'toConsole' is set to true
						if (this.getConfig().getBoolean("toConsole"))
						{
							String cM = this.getConfig().getString("consoleMessage");
							//Replace parts of the message to appropriate data
							cM = cM.replace("<prefix>", prefix);
							cM = cM.replace("<player>", name);
							cM = cM.replace("<town>", myTown);
							cM = cM.replace("<date>", cToday);
							cM = cM.replace("<ip>", ipOfPlayer);
							cM = cM.replace("<itemid>", itemId);
							cM = cM.replace("<x>", xC + "");
							cM = cM.replace("<y>", yC + "");
							cM = cM.replace("<z>", zC + "");
							cM = cM.replace("<othertown>", inTown);
							//Send the message
							this.getLogger().info(cM);
						}	
						
						//Send the message to the log file if toLog is set to true
						if (this.getConfig().getBoolean("toLog"))
						{
							String lM = this.getConfig().getString("logMessage");
							//Replace parts of the message to appropriate data
							lM = lM.replace("<prefix>", prefix);
							lM = lM.replace("<player>", name);
							lM = lM.replace("<town>", myTown);
							lM = lM.replace("<date>", lToday);
							lM = lM.replace("<ip>", ipOfPlayer);
							lM = lM.replace("<itemid>", itemId);
							lM = lM.replace("<x>", xC + "");
							lM = lM.replace("<y>", yC + "");
							lM = lM.replace("<z>", zC + "");
							lM = lM.replace("<othertown>", inTown);
							//Send the message
							logToFile(lM, item);
						}	
					}
			}
		}
	}
}
