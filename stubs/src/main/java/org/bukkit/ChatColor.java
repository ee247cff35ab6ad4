// Stand-in of the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor
{
	AQUA;

	@Override
	public String toString()
	{
		return "\u00A7b";
	}

	public static String translateAlternateColorCodes(char altChar, String text)
	{
		// Keeps the code letter's case; Bukkit lowercases it.
		return text.replaceAll(Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
