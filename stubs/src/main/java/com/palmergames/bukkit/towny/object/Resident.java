// Stand-in of Towny.
package com.palmergames.bukkit.towny.object;

import com.palmergames.bukkit.towny.exceptions.NotRegisteredException;

public class Resident
{
	private final Town town;

	/**
	 * Built from a Town, unlike Towny's Resident, which is built from a name.
	 */
	public Resident(Town town)
	{
		this.town = town;
	}

	public Town getTown() throws NotRegisteredException
	{
		if (town == null)
		{
			throw new NotRegisteredException();
		}
		return town;
	}
}
