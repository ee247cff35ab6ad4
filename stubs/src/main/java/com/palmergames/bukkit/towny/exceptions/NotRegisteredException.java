// Stand-in of Towny.
package com.palmergames.bukkit.towny.exceptions;

public class NotRegisteredException extends Exception
{
}
