// Stand-in for the Bukkit API: a world, told apart from another only by identity.
package org.bukkit;

public interface World {
}
