/*
 * Runs the plug-in on a fresh Server in a temporary folder for each test, with alice and bob
 * online and alice allowed to refer. Tests edit config.yml on disk, send console and player
 * commands, and check the printed lines and balances.
 */
package com.dratadex.jaffareferrals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class pluginTest {
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir);
        server.getPluginManager().loadPlugin(new File("target/classes"));
        server.line("join alice 10.0.0.1", "join bob 10.0.0.2", "perm alice jreferrals.jrefer");
    }

    /**
     * Rewrites the top-level "key: value" line of config.yml on disk, with (?m) letting ^ and $
     * match each line, so edit("prefix", "'&c[Edited]'") yields prefix: '&c[Edited]'. A key that
     * is not found leaves the file unchanged.
     */
    void edit(String key, String value) throws Exception {
        File config = new File(dir, "plugins/JReferrals/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("(?m)^" + key + ": .*$", key + ": " + value));
    }

    @Test
    void startWritesConfigHooksEconomyAndSetsCommands() {
        assertTrue(new File(dir, "plugins/JReferrals/config.yml").isFile());
        assertSame(server.getServicesManager().getRegistration(Economy.class).getProvider(), main.econ);
        assertNotNull(main.getPlugin(main.class).getCommand("jrefer").getExecutor());
        assertNotNull(main.getPlugin(main.class).getCommand("jreferralsreload").getExecutor());
    }

    @Test
    void joinSendsPrefixAndJoinMessage() {
        // A player who joins gets the configured prefix followed by the join message.
        assertEquals("[carol] [JReferrals] Were you referred? Type /jrefer {USERNAME}.", server.line("join carol 10.0.0.3"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        edit("prefix", "'&c[Edited]'");
        edit("JoinMessage", "'&aHello'");
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jreferralsreload"));
        // The console may reload, and the reply already uses the edited prefix.
        assertTrue(server.line("/jreferralsreload").endsWith("[Edited] Config.yml has been reloaded!"));
        assertEquals("[carol] [Edited] Hello", server.line("join carol 10.0.0.3"));
    }

    @Test
    void jreferPaysBothAndMarksTheSender() throws Exception {
        // bob is offline, yet the referral still pays him.
        server.line("quit bob");
        assertEquals("[alice] [JReferrals] You were given $50.00 and now have $50.00\n[alice] [JReferrals] Referral successful.",
                server.line("alice /jrefer bob"));
        assertEquals("alice: $50.00\nbob: $100.00", server.line("balance alice", "balance bob"));
        assertEquals("[alice] [JReferrals] You have already referred.", server.line("alice /jrefer bob"));
        // A new server over the same folder restarts the plug-in, so this refusal shows the
        // referred mark is kept on disk.
        start();
        assertEquals("[alice] [JReferrals] You have already referred.", server.line("alice /jrefer bob"));
    }

    @Test
    void jreferRefusals() {
        assertEquals("[alice] [JReferrals] Command format: /jrefer {USERNAME}", server.line("alice /jrefer"));
        // ALICE is still refused as self, so the name check ignores case.
        assertEquals("[alice] [JReferrals] You cannot refer yourself.", server.line("alice /jrefer ALICE"));
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jrefer alice"));
        assertTrue(server.line("alice /jrefer zed").startsWith("[alice] [JReferrals] Player zed has never joined"));
        assertEquals("You must be a player to use this command.", server.line("/jrefer bob"));
    }

    @Test
    void aFailedPaymentIsReported() throws Exception {
        edit("RewardToReferee", "-5");
        // The edited reward takes effect only after the reload.
        server.line("/jreferralsreload");
        assertTrue(server.line("alice /jrefer bob").startsWith("[alice] [JReferrals] An error occured: Cannot deposit negative funds"));
    }
}
