// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	protected final Map<String, Object> values;

	public FileConfiguration(InputStream in)
	{
		values = new Yaml().load(in);
	}

	public String getString(String path)
	{
		// Reads top-level keys only; Bukkit follows dotted paths into nested sections.
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(values.get(path));
	}

	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		Object value = values.get(path);
		if (value instanceof List)
		{
			for (Object item : (List<?>) value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
}
