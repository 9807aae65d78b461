// Stand-in for a Minecraft server, not in the Bukkit API: loads the plug-in as a server does, keeps
// worlds and players, and runs the commands that players or the console type.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    @SuppressWarnings("unchecked")
    public StandInServer(File dataFolder) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Object>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(dataFolder, commands);
        plugin.onEnable();
    }

    // One World object per name, since the plug-in compares worlds with ==.
    public StandInPlayer addPlayer(String name, String world, double x, double y, double z) {
        StandInPlayer player = new StandInPlayer(name, new Location(worlds.computeIfAbsent(world, key -> new World() {
        }), x, y, z), new ArrayList<>());
        players.put(name, player);
        return player;
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only the lower-cased plugin.yml name is looked up, so aliases and plugin:command labels,
        // which Bukkit's command map also accepts, get "Unknown command" here.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // Arguments: name@world:x,y,z for each online player. Input: "<player or console> <command line>" a line.
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins/JustRPChat"));
        for (String arg : args) {
            String[] parts = arg.split("[@:,]");
            server.addPlayer(parts[0], parts[1], Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Double.parseDouble(parts[4]));
        }
        CommandSender console = message -> System.out.println("[console] " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 2);
            CommandSender sender = words[0].equals("console") ? console : server.players.get(words[0]);
            System.out.println("> " + line.trim());
            if (words.length > 1 && sender != null) {
                server.dispatchCommand(sender, words[1].replaceFirst("^/", ""));
            }
        }
    }

    // A player who prints each message it receives and keeps them.
    public record StandInPlayer(String name, Location location, List<String> received) implements Player {

        @Override
        public void sendMessage(String message) {
            received.add(message);
            System.out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }
    }
}
