// Stand-in of the Bukkit API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration
{
	/**
	 * Skips Bukkit's check that name, version and main are present.
	 */
	public PluginDescriptionFile(InputStream in)
	{
		super(in);
	}

	public String getName()
	{
		return getString("name");
	}

	public String getVersion()
	{
		return getString("version");
	}

	public String getMain()
	{
		return getString("main");
	}

	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) values.get("commands");
	}
}
