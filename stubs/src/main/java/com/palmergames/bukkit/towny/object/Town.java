// Stand-in of Towny.
package com.palmergames.bukkit.towny.object;

public class Town
{
	private final String name;

	public Town(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
