// Stand-in of Towny.
package com.palmergames.bukkit.towny.object;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class TownyUniverse
{
	//Town names by town block (16 x 16 columns of blocks)
	private static final Map<String, String> claims = new HashMap<>();
	private static final Map<String, Resident> residents = new HashMap<>();

	public static void claim(String town, int x, int z)
	{
		claims.put(townBlock(x, z), town);
	}

	public static void addResident(String name, String town)
	{
		residents.put(name, new Resident(town == null ? null : new Town(town)));
	}

	public static void clear()
	{
		claims.clear();
		residents.clear();
	}

	public static String getTownName(Location loc)
	{
		return claims.get(townBlock(loc.getBlockX(), loc.getBlockZ()));
	}

	/**
	 * Returns a new TownyUniverse, where Towny returns its data source object.
	 */
	public static TownyUniverse getDataSource()
	{
		return new TownyUniverse();
	}

	public Resident getResident(String name) throws NotRegisteredException
	{
		Resident resident = residents.get(name);
		if (resident == null)
		{
			throw new NotRegisteredException();
		}
		return resident;
	}

	/**
	 * Fixed 16-block town blocks; Towny's size is configurable.
	 */
	private static String townBlock(int x, int z)
	{
		return Math.floorDiv(x, 16) + "," + Math.floorDiv(z, 16);
	}
}
