/*
 * Runs the plug-in on a fresh Server in a temporary folder for each test, with alice and bob
 * online from different addresses and alice allowed to refer. Tests edit config.yml on disk and
 * reload it, send console and player commands, and check printed lines, balances and the
 * per-player records under PlayerDatabase.
 */
package com.dratadex.jaffareferrals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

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
        server = new Server(dir);
        server.getPluginManager().loadPlugin(new File("target/classes"));
        server.line("join alice 10.0.0.1", "join bob 10.0.0.2", "perm alice jreferrals.jrefer");
    }

    /**
     * Replaces the whole top-level "key: value" line in config.yml on disk, matching per line
     * through (?m); the running plug-in sees the change only after /jreferralsreload.
     */
    void edit(String key, String value) throws Exception {
        File config = new File(dir, "plugins/JReferrals/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("(?m)^" + key + ": .*$", key + ": " + value));
    }

    YamlConfiguration data(String name) {
        // Reads a player's record, named by that player's UUID; a missing file gives an empty
        // configuration.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/JReferrals/PlayerDatabase/" + Bukkit.getOfflinePlayer(name).getUniqueId() + ".yml"));
    }

    @Test
    void startWritesConfigHooksEconomyAndSetsCommands() {
        assertTrue(new File(dir, "plugins/JReferrals/config.yml").isFile());
        assertSame(server.getServicesManager().getRegistration(Economy.class).getProvider(), main.econ);
        for (String command : new String[] {"jrefer", "jreferrals", "jreferralsreload"}) {
            assertNotNull(main.getPlugin(main.class).getCommand(command).getExecutor());
        }
    }

    @Test
    void joinSendsPrefixAndJoinMessage() {
        assertEquals("[carol] [JReferrals] Were you referred? Type /jrefer {USERNAME}.", server.line("join carol 10.0.0.3"));
    }

    @Test
    void jreferralsListsTheCommands() {
        server.line("perm alice jreferrals.help");
        String list = server.line("alice /jreferrals");
        assertTrue(list.startsWith("[alice] ----------------- JReferrals ----------------\n[alice] /jrefer {USERNAME} - Refers a user."));
        // The list is the header line plus five more, six in all.
        assertEquals(6, list.lines().count());
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jreferrals"));
        assertEquals("You must be a player to use this command.", server.line("/jreferrals"));
    }

    @Test
    void reloadReadsTheEditedConfigAndWarns() throws Exception {
        edit("prefix", "'&c[Edited]'");
        assertEquals("[bob] You do not have permission to do this command", server.line("bob /jreferralsreload"));
        // With jreferrals.reload, bob may reload; both he and the console get the warning, already
        // in the edited prefix.
        server.line("perm bob jreferrals.reload");
        assertTrue(server.line("bob /jreferralsreload").endsWith("[bob] [Edited] Warning: Reload is not fully supported,"
                + " espcially to the PlayerDatabase. Please restart the server for full support."));
        assertTrue(server.line("/jreferralsreload").endsWith("Please restart the server for full support."));
        assertEquals("[carol] [Edited] Were you referred? Type /jrefer {USERNAME}.", server.line("join carol 10.0.0.3"));
    }

    @Test
    void jreferPaysBothAndRecordsTheReferral() {
        // bob is online, so his payment notice follows alice's two lines.
        assertEquals("[alice] [JReferrals] You were given $50.00.\n[alice] [JReferrals] Referral successful.\n"
                + "[bob] [JReferrals] You were given $100.00 because you refered alice", server.line("alice /jrefer bob"));
        assertEquals("alice: $50.00\nbob: $100.00", server.line("balance alice", "balance bob"));
        assertEquals("True", data("alice").getString("hasAlreadyRefered"));
        assertEquals(1, data("bob").getInt("totalReferrals"));
    }

    @Test
    void referralsAddUpAndAnOfflinePlayerMayBeReferred() {
        // bob is offline for both referrals and then rejoins; each referral still adds to his
        // total.
        server.line("join carol 10.0.0.3", "perm bob jreferrals.jrefer", "perm carol jreferrals.jrefer", "quit bob");
        server.line("alice /jrefer bob", "carol /jrefer bob", "join bob 10.0.0.2");
        assertEquals(2, data("bob").getInt("totalReferrals"));
        // When bob refers alice, she is online and gets her $100.00 notice.
        assertTrue(server.line("bob /jrefer alice").endsWith("Referral successful.\n[alice] [JReferrals] You were given $100.00 because you refered bob"));
        assertEquals("True", data("bob").getString("hasAlreadyRefered"));
    }

    @Test
    void jreferRefusals() throws Exception {
        server.line("join carol 10.0.0.1", "perm carol jreferrals.jrefer");
        assertEquals("[carol] [JReferrals] You cannot refer an alt. ", server.line("carol /jrefer alice"));
        // ipcheck is written as the quoted text 'False', and op bob reloads it, so zed below gets
        // the never-joined refusal.
        edit("ipcheck", "'False'");
        server.line("op bob", "bob /jreferralsreload");
        assertEquals("[alice] [JReferrals] You cannot refer yourself.", server.line("alice /jrefer ALICE"));
        assertTrue(server.line("alice /jrefer zed").startsWith("[alice] [JReferrals] Player zed has never joined"));
        assertEquals("[alice] [JReferrals] Command format: /jrefer {USERNAME}", server.line("alice /jrefer"));
        assertEquals("You must be a player to use this command.", server.line("/jrefer bob"));
        server.line("join dave 10.0.0.4");
        assertEquals("[dave] You do not have permission to do this command", server.line("dave /jrefer alice"));
        server.line("alice /jrefer bob");
        // After one successful referral, alice is refused for any later target.
        assertEquals("[alice] [JReferrals] You have already used a referral.", server.line("alice /jrefer carol"));
    }

    @Test
    void aFailedPaymentIsReported() throws Exception {
        edit("RewardToReferee", "-5");
        // A negative reward, once reloaded, makes the deposit fail, and the error text reaches
        // alice.
        server.line("op bob", "bob /jreferralsreload");
        assertTrue(server.line("alice /jrefer bob").startsWith("[alice] [JReferrals] An error occured: Cannot deposit negative funds"));
    }
}
