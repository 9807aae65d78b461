/*
 * Adds role-play chat commands to a Bukkit server: do, me and try reach only players in the
 * sender's world within a configured radius, while gdo, gme and gtry broadcast to everyone. On
 * enable it ensures a config file exists, replaces it with defaults when its config-version
 * differs, then caches the reload message and the three radii. One object acts as both plugin and
 * executor for every command, and the justrpchat reload subcommand re-reads the file and refreshes
 * those cached values. Every message is built by filling a config template with the player name
 * and the joined arguments, and try adds a random result.
 */
package com.example.justrpchat;

import java.io.File;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class JustRPChat extends JavaPlugin implements CommandExecutor {

    private FileConfiguration config;

    private String reloadMessage;

    /**
     * Any other value in config-version, or none at all, makes onEnable move the current file
     * aside and write fresh defaults.
     */
    private static final String CONFIG_VERSION = "1.1"; // Версія поточного конфігураційного файлу

    // Додаткові радіуси для команд
    private int radiusDo;
    /**
     * Radii are in blocks and checked with <=, so at radius 100 a player exactly 100 blocks away
     * still hears it; the sender, at distance 0, always hears their own message unless the radius
     * is negative.
     */
    private int radiusMe;
    private int radiusTry;

    @Override
    public void onEnable() {
        // Ensure the default config exists
        saveDefaultConfig();
        config = getConfig();

        // Check version
        if (!config.isSet("config-version") || !config.getString("config-version").equals(CONFIG_VERSION)) {
            updateConfigFile();
            // The version is stamped into whichever object config now points to and saved, so the
            // next start skips the update.
            config.set("config-version", CONFIG_VERSION);
            saveConfig();
        }

        // Load the configuration
        reloadConfig();
        // reloadConfig re-reads from disk and getConfig then returns a new object, so the field
        // must be fetched again or it would hold stale values.
        config = getConfig();

        // Load configuration values
        loadConfigValues();

        // Register commands
        getCommand("do").setExecutor(this);
        getCommand("me").setExecutor(this);
        getCommand("try").setExecutor(this);
        getCommand("gdo").setExecutor(this);
        getCommand("gme").setExecutor(this);
        getCommand("gtry").setExecutor(this);
        getCommand("justrpchat").setExecutor(this);
    }

    // Automatically update the config file by renaming the old file
    private void updateConfigFile() {
        File configFile = new File(getDataFolder(), "config.yml");
        File oldConfigFile = new File(getDataFolder(), "old-config.yml");

        // The earlier backup is removed so the rename has a free target, since File.renameTo can
        // fail when the destination already exists.
        if (oldConfigFile.exists()) {
            oldConfigFile.delete();
        }

        // Rename the existing config to old-config.yml
        if (configFile.renameTo(oldConfigFile)) {
            getLogger().info("Old config file renamed to old-config.yml.");

            // Create a new config.yml with default values
            saveDefaultConfig();
            reloadConfig();
            config = getConfig();
        } else {
            getLogger().severe("Failed to rename old config file. Please check file permissions.");
        }
    }

    private void loadConfigValues() {
        // Ampersand codes become colour codes, so "&a" turns into green text; the default applies
        // only when the key is missing.
        reloadMessage = ChatColor.translateAlternateColorCodes('&', config.getString("reload-message", "&aPlugin configuration reloaded successfully!"));

        // Load radius configurations
        radiusDo = config.getInt("commands.radius_do", 100);
        radiusMe = config.getInt("commands.radius_me", 100);
        radiusTry = config.getInt("commands.radius_try", 100);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("justrpchat")) {
            // Matching is case-insensitive; any other or missing argument shows the usage line,
            // and returning true stops Bukkit from printing its own usage text.
            if (args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
                reloadConfig();
                config = getConfig();
                loadConfigValues();
                sender.sendMessage(reloadMessage);
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /justrpchat reload");
                return true;
            }
        }

        // The justrpchat check comes first so the console can reload, while the role-play commands
        // need a sender with a location and name.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used in-game!");
            return true;
        }

        Player player = (Player) sender;

        if (command.getName().equalsIgnoreCase("do")) {
            if (args.length == 0) {
                // Each command reads its own usage key, and these keys are re-read on every call
                // rather than cached.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usagedo")));
                return true;
            }
            // Arguments are joined with single spaces and the player's own ampersand codes are
            // translated, so players can colour their text.
            String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendDescriptionMessage(player, message, radiusDo);
            return true;
        }

        if (command.getName().equalsIgnoreCase("me")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usageme")));
                return true;
            }
            String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendActionMessage(player, message, radiusMe);
            return true;
        }

        if (command.getName().equalsIgnoreCase("try")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usagetry")));
                return true;
            }
            String action = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendTryMessage(player, action, radiusTry);
            return true;
        }

        if (command.getName().equalsIgnoreCase("gdo")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usagegdo")));
                return true;
            }
            String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendGlobalDescriptionMessage(player, message);
            return true;
        }

        if (command.getName().equalsIgnoreCase("gme")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usagegme")));
                return true;
            }
            String message = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendGlobalActionMessage(player, message);
            return true;
        }

        if (command.getName().equalsIgnoreCase("gtry")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("commands.usagegtry")));
                return true;
            }
            String action = ChatColor.translateAlternateColorCodes('&', String.join(" ", args));
            sendGlobalTryMessage(player, action);
            return true;
        }

        // Returning false for an unhandled name makes Bukkit show that command's usage from
        // plugin.yml.
        return false;
    }

    /**
     * With template "&7* {player} {message}", player Steve and message "waves", every nearby
     * player sees "* Steve waves" in gray.
     */
    private void sendDescriptionMessage(Player player, String message, int radius) {
        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.do")
                        .replace("{player}", player.getName())
                        .replace("{message}", message));

        for (Player target : Bukkit.getOnlinePlayers()) {
            // The same-world test comes first and short-circuits, because Location.distance throws
            // when the two locations are in different worlds.
            if (player.getWorld() == target.getWorld() && player.getLocation().distance(target.getLocation()) <= radius) {
                target.sendMessage(formattedMessage);
            }
        }
    }

    /**
     * This works like sendDescriptionMessage but reads the commands.me template.
     */
    private void sendActionMessage(Player player, String message, int radius) {
        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.me")
                        .replace("{player}", player.getName())
                        .replace("{message}", message));

        for (Player target : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == target.getWorld() && player.getLocation().distance(target.getLocation()) <= radius) {
                target.sendMessage(formattedMessage);
            }
        }
    }

    private void sendTryMessage(Player player, String action, int radius) {
        Random random = new Random();
        // A new Random gives a 50/50 outcome on each call.
        boolean success = random.nextBoolean();
        // Entry 0 of results is the success text and entry 1 the failure text, so the list needs
        // at least two entries.
        String result = success ? config.getStringList("results").get(0) : config.getStringList("results").get(1);

        // {result} is replaced last, after the player name and action, so it can be placed
        // anywhere in the commands.try template.
        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.try")
                        .replace("{player}", player.getName())
                        .replace("{message}", action)
                        .replace("{result}", result));

        for (Player target : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == target.getWorld() && player.getLocation().distance(target.getLocation()) <= radius) {
                target.sendMessage(formattedMessage);
            }
        }
    }

    private void sendGlobalDescriptionMessage(Player player, String message) {
        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.gdo")
                        .replace("{player}", player.getName())
                        .replace("{message}", message));

        // broadcastMessage reaches every online player in every world, with no distance check.
        Bukkit.broadcastMessage(formattedMessage);
    }

    private void sendGlobalActionMessage(Player player, String message) {
        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.gme")
                        .replace("{player}", player.getName())
                        .replace("{message}", message));

        // This works like sendGlobalDescriptionMessage but reads the commands.gme template.
        Bukkit.broadcastMessage(formattedMessage);
    }

    private void sendGlobalTryMessage(Player player, String action) {
        Random random = new Random();
        boolean success = random.nextBoolean();
        // As in sendTryMessage, a coin flip picks results entry 0 or 1, but here the outcome is
        // broadcast to the whole server.
        String result = success ? config.getStringList("results").get(0) : config.getStringList("results").get(1);

        String formattedMessage = ChatColor.translateAlternateColorCodes('&',
                config.getString("commands.gtry")
                        .replace("{player}", player.getName())
                        .replace("{message}", action)
                        .replace("{result}", result));

        Bukkit.broadcastMessage(formattedMessage);
    }

}
