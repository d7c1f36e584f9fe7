/*
 * Drives the plug-in end to end. Before each test, a fresh Server in a temporary folder loads the
 * compiled classes from target/classes, then console lines make alice and bob join from different
 * addresses and give alice jreferrals.jrefer. Each test sends more lines and checks the printed
 * output, config.yml, the per-player YAML records and the in-memory balances.
 */
package com.dratadex.jaffareferrals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class pluginTest {
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // The constructor points Bukkit's static server at this instance, so Bukkit calls made by
        // the plug-in and by data() reach this test's players.
        server = new Server(dir);
        server.getPluginManager().loadPlugin(new File("target/classes"));
        // The addresses must differ: a player joining from an address already in use, as carol
        // does in jreferRefusals, is refused as an alt.
        server.line("join alice 10.0.0.1", "join bob 10.0.0.2", "perm alice jreferrals.jrefer");
    }

    YamlConfiguration file(String path) {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/JReferrals/" + path));
    }

    YamlConfiguration data(String name) {
        // Player records are named by UUID, taken from the server's player of that name.
        return file("PlayerDatabase/" + Bukkit.getOfflinePlayer(name).getUniqueId() + ".yml");
    }

    @Test
    void startWritesConfigHooksEconomyAndSetsCommands() {
        assertEquals("&bJReferrals", file("config.yml").getString("quickprefix"));
        assertSame(server.getServicesManager().getRegistration(Economy.class).getProvider(), main.econ);
        for (String command : new String[] {"jrefer", "jreferrals", "jreferralscheck"}) {
            assertNotNull(main.getPlugin(main.class).getCommand(command).getExecutor());
        }
    }

    @Test
    void jreferralsListsAdminCommandsOrTheFormat() {
        // carol is made op before she joins and sees the admin header; alice, with only
        // jreferrals.help, gets the command format; bob is refused; the console is refused as not
        // a player.
        server.line("op carol", "join carol 10.0.0.3", "perm alice jreferrals.help");
        assertTrue(server.line("carol /jreferrals").startsWith("[carol] ----------------- JReferrals [Admin] ---"));
        assertEquals("[alice] [JReferrals] Command format: /jrefer {USERNAME}", server.line("alice /jreferrals"));
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jreferrals"));
        assertEquals("You must be a player to use this command.", server.line("/jreferrals"));
    }

    @Test
    void jreferralscheckSetsIpcheckThatJreferFollows() {
        // bob goes offline, so the ipcheck switch decides whether he can be referred.
        server.line("perm alice jreferrals.ipcheck", "quit bob", "join carol 10.0.0.3", "perm carol jreferrals.jrefer");
        assertTrue(server.line("alice /jreferralscheck off").endsWith("IPCheck has been set to false."));
        assertEquals("false", file("config.yml").getString("ipcheck"));
        assertTrue(server.line("alice /jrefer bob").contains("Referral successful."));
        // A leading slash runs the command as the console, which holds every permission.
        assertTrue(server.line("/jreferralscheck on").endsWith("IPCheck has been set to true."));
        assertEquals("true", file("config.yml").getString("ipcheck"));
        // With ipcheck back on, offline bob counts as not real or offline.
        assertEquals("[carol] [JReferrals] This player is either not real or offline.", server.line("carol /jrefer bob"));
        assertTrue(server.line("alice /jreferralscheck").endsWith("Command format: /jreferralscheck on/off"));
        assertTrue(server.line("alice /jreferralscheck maybe").contains("Invalid arguments."));
        assertTrue(server.line("carol /jreferralscheck on").endsWith("You do not have permission to do this."));
    }

    @Test
    void jreferPaysBothShoutsAndRecordsTheReferral() {
        server.line("join carol 10.0.0.3");
        // line returns what every recipient printed, so this string holds alice's and bob's
        // messages and the announcement carol gets without any permission.
        String said = server.line("alice /jrefer bob");
        assertTrue(said.contains("[alice] [JReferrals] You were given $50.00."));
        assertTrue(said.contains("[carol] [JReferrals] bob referred alice and earned $100!"));
        assertTrue(said.contains("[alice] [JReferrals] Referral successful."));
        assertTrue(said.contains("[bob] [JReferrals] You were given $100.00 because you refered alice"));
        assertEquals("alice: $50.00\nbob: $100.00", server.line("balance alice", "balance bob"));
        // The flag is the text "True", not a YAML boolean.
        assertEquals("True", data("alice").getString("hasAlreadyRefered"));
        assertEquals(1, data("bob").getInt("totalReferrals"));
    }

    @Test
    void referralsAddUpAndAReferredPlayerMayStillRefer() {
        server.line("join carol 10.0.0.3", "perm bob jreferrals.jrefer", "perm carol jreferrals.jrefer");
        // Each referral of bob adds one, giving 2; bob then refers alice, which marks him but
        // leaves his own total at 2.
        server.line("alice /jrefer bob", "carol /jrefer bob");
        assertEquals(2, data("bob").getInt("totalReferrals"));
        assertTrue(server.line("bob /jrefer alice").contains("Referral successful."));
        assertEquals("True", data("bob").getString("hasAlreadyRefered"));
        assertEquals(2, data("bob").getInt("totalReferrals"));
    }

    @Test
    void jreferRefusals() {
        server.line("join carol 10.0.0.1", "perm carol jreferrals.jrefer", "perm dave jreferrals.reports", "join dave 10.0.0.4");
        assertEquals("[alice] [JReferrals] You cannot refer yourself.", server.line("alice /jrefer alice"));
        String alt = server.line("carol /jrefer alice");
        assertTrue(alt.startsWith("[carol] [JReferrals] You cannot refer an alt."));
        assertTrue(alt.endsWith("[dave] [JReferrals] carol just tried to refer their alt (alice)."));
        assertFalse(alt.contains("[alice]"));
        assertTrue(server.line("alice /jrefer zed").endsWith("This player is either not real or offline."));
        // Changing the loaded config without saving takes effect at once: with ipcheck as "False",
        // a name that never joined gets a different refusal.
        main.getPlugin(main.class).getConfig().set("ipcheck", "False");
        assertTrue(server.line("alice /jrefer zed").startsWith("[alice] [JReferrals] Player zed has never joined"));
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jrefer alice"));
        assertEquals("You must be a player to use this command.", server.line("/jrefer alice"));
        assertEquals("[alice] [JReferrals] Command format: /jrefer {USERNAME}", server.line("alice /jrefer"));
        // After one successful referral, alice is refused for any later target.
        server.line("alice /jrefer bob");
        assertEquals("[alice] [JReferrals] You have already used a referral.", server.line("alice /jrefer dave"));
    }

    @Test
    void aFailedPaymentIsReported() {
        // A negative reward makes the deposit fail, and its error text reaches the sender.
        main.getPlugin(main.class).getConfig().set("RewardToReferee", -5);
        assertTrue(server.line("alice /jrefer bob").contains("[alice] [JReferrals] An error occured: Cannot deposit negative funds"));
    }
}
