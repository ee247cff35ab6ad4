// Stand-in of the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private PluginDescriptionFile description;
	private FileConfiguration config;

	//Called by the stand-in server before onEnable
	public final void init(PluginDescriptionFile pluginDescription)
	{
		description = pluginDescription;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		// Rooted at the plugins system property; Bukkit's folder sits beside the plugin jar.
		return new File(System.getProperty("plugins", "plugins"), description.getName());
	}

	public Logger getLogger()
	{
		return Logger.getLogger(description.getName());
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig()
	{
		// A missing file throws, and no jar defaults apply; Bukkit loads an empty config backed by
		// them.
		try (InputStream in = new FileInputStream(new File(getDataFolder(), "config.yml")))
		{
			config = new FileConfiguration(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	//A user's edits survive
	public void saveDefaultConfig()
	{
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists())
		{
			getDataFolder().mkdirs();
			try
			{
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
