package com.example.justrpchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.StandInServer;
import org.bukkit.StandInServer.StandInPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JustRPChatTest {

    @TempDir
    File folder;
    StandInServer server;
    StandInPlayer alice, bob, carol, dave;
    List<String> console = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        alice = server.addPlayer("alice", "world", 0, 64, 0);
        // bob is sqrt(60² + 80²) = 100 from alice, right on the default radius_do of 100, while
        // carol is 101 away.
        bob = server.addPlayer("bob", "world", 60, 64, 80);
        carol = server.addPlayer("carol", "world", 0, 64, 101);
        dave = server.addPlayer("dave", "nether", 0, 64, 0);
    }

    @Test
    void startWritesDefaultConfigAndEachCommandWithNoTextTellsItsUsageToTheSenderAlone() {
        for (String command : List.of("do", "me", "try", "gdo", "gme", "gtry", "justrpchat")) {
            // The usage lines must arrive in this order, because received() is compared as a list.
            server.dispatchCommand(alice, command);
        }
        assertEquals(List.of("§cUsage: /do <text>", "§cUsage: /me <action>", "§cUsage: /try <action>", "§cUsage: /gdo <text>",
                "§cUsage: /gme <action>", "§cUsage: /gtry <action>", "§cUsage: /justrpchat reload"), alice.received());
        // bob is in range yet gets nothing, so a usage reply goes to the sender only.
        assertEquals(List.of(), bob.received());
    }

    @Test
    void configOfAnotherVersionOrNoneIsMovedToOldConfig() throws Exception {
        Path config = folder.toPath().resolve("config.yml");
        Path old = folder.toPath().resolve("old-config.yml");
        // The first pass is a config of another version and the second has no version key; both
        // times the stale backup must be replaced by the exact prior text.
        for (String text : List.of("config-version: '1.0'\n", "reload-message: old\n")) {
            Files.writeString(config, text);
            Files.writeString(old, "stale");
            server = new StandInServer(folder);
            assertEquals(text, Files.readString(old));
            assertTrue(Files.readString(config).contains("config-version: '1.1'"));
        }
    }

    @Test
    void doAndMeReachTheSenderAndPlayersWithinTheRadiusInTheSameWorld() {
        server.dispatchCommand(alice, "do the door is open");
        server.dispatchCommand(alice, "me waves");
        List<String> expected = List.of("§e* the door is open §7(alice)", "§d* alice waves");
        // bob at exactly 100 is included, while carol at 101 and dave in another world are not.
        assertEquals(List.of(expected, expected, List.of(), List.of()), List.of(alice.received(), bob.received(), carol.received(), dave.received()));
    }

    @Test
    void tryCarriesTheSuccessOrTheFailureResult() {
        // The result is random, so forty tries make both lines likely; the set ignores order and
        // repeats but still rejects any other line.
        for (int i = 0; i < 40; i++) {
            server.dispatchCommand(alice, "try jumps");
        }
        assertEquals(Set.of("§6* alice jumps §7- §aSuccess", "§6* alice jumps §7- §cFailure"), new HashSet<>(bob.received()));
        assertEquals(List.of(List.of(), List.of()), List.of(carol.received(), dave.received()));
    }

    @Test
    void globalCommandsReachEveryPlayerInEveryWorld() {
        server.dispatchCommand(carol, "gdo rain");
        server.dispatchCommand(carol, "gme sings");
        server.dispatchCommand(carol, "gtry dances");
        assertEquals(List.of("§e[Global] * rain §7(carol)", "§d[Global] * carol sings"), dave.received().subList(0, 2));
        assertTrue(dave.received().get(2).startsWith("§6[Global] * carol dances §7- "));
        // Every player, the sender included, gets the same lines as dave.
        assertEquals(List.of(dave.received(), dave.received(), dave.received()), List.of(alice.received(), bob.received(), carol.received()));
    }

    @Test
    void reloadFromTheConsoleAppliesTheEditedConfig() throws Exception {
        Path config = folder.toPath().resolve("config.yml");
        // If the default file lacks either exact string, nothing changes and the check on carol
        // fails.
        Files.writeString(config, Files.readString(config).replace("radius_do: 100", "radius_do: 101").replace("'&e* {message}", "'&e** {message}"));
        // A method reference works as the console because CommandSender has only sendMessage.
        server.dispatchCommand(console::add, "justrpchat reload");
        server.dispatchCommand(alice, "do dusk");
        assertEquals(List.of("§aPlugin configuration reloaded successfully!"), console);
        // carol at 101 is now in range, and the new format proves the reload applied.
        assertEquals(List.of("§e** dusk §7(alice)"), carol.received());
    }

    @Test
    void consoleIsRefusedOtherCommandsAndPlayersColourTheirText() {
        server.dispatchCommand(console::add, "do rain");
        server.dispatchCommand(console::add, "justrpchat help");
        assertEquals(List.of("§cThis command can only be used in-game!", "§cUsage: /justrpchat reload"), console);
        server.dispatchCommand(alice, "me &Lbows");
        assertEquals(List.of("§d* alice §lbows"), bob.received());
    }
}
