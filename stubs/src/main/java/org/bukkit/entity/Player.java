// Stand-in of the Bukkit API.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender
{
	private final String name;
	private final List<String> permissions;
	public Location location;
	public ItemStack itemInHand;
	public boolean sneaking;

	public Player(String name, List<String> permissions)
	{
		this.name = name;
		this.permissions = permissions;
	}

	public String getName()
	{
		return name;
	}

	public Location getLocation()
	{
		return location;
	}

	public boolean isSneaking()
	{
		return sneaking;
	}

	public ItemStack getItemInHand()
	{
		return itemInHand;
	}

	public InetSocketAddress getAddress()
	{
		// Every player has the loopback address.
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
	}

	@Override
	public boolean hasPermission(String permission)
	{
		// Only listed permissions count; Bukkit also honours op status and permission defaults.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("[to " + name + "] " + message);
	}
}
