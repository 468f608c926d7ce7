/*
 * Runs the nxtrinkets debug command through the dispatcher ExampleHost builds, as a source for one
 * player, and checks the lines it sends and the fragments it hands out. simulate reports a sampled
 * distribution for a tier and stat; give fills the inventory with rolled fragments and drops what
 * doesn't fit as item entities. The dispatcher is built once per class, while each test gets a new
 * level and player.
 */
package com.nx.nxtrinkets.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.FragmentTier;
import com.nx.nxtrinkets.example.ExampleHost;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FragmentDebugCommandTest {
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private final Level level = ExampleHost.level(false, "minecraft:overworld");
    private final ServerPlayer player = new ServerPlayer(level);

    @BeforeAll
    static void boot() throws Exception {
        ExampleHost.boot();
        dispatcher = ExampleHost.commands();
    }

    private CommandSourceStack run(String command) throws CommandSyntaxException {
        // Level 2 is the lowest level that may run the command; the source also collects the
        // success and failure lines.
        CommandSourceStack source = new CommandSourceStack(player, 2);
        dispatcher.execute(command, source);
        return source;
    }

    @Test
    void simulateSendsTheDistributionLines() throws CommandSyntaxException {
        List<String> lines = run("nxtrinkets simulate legendary hp_f").successes;
        assertEquals(4, lines.size());
        assertTrue(lines.get(0).contains("样本=10000"), lines.get(0));
        // With no count the sample is 10000, and with no threshold the last line notes that a
        // default one was used.
        assertTrue(lines.get(3).endsWith("（未传阈值，默认=强端侧10%边界）"), lines.get(3));

        lines = run("nxtrinkets simulate rare cap_p 500 70").successes;
        assertTrue(lines.get(0).contains("样本=500"), lines.get(0));
        // The given threshold 70 shows up as a percent bound on the last line.
        assertTrue(lines.get(3).startsWith("强端概率 P(≤70%)"), lines.get(3));
    }

    @Test
    void giveFillsTheInventoryThenDropsAtTheFeet() throws CommandSyntaxException {
        assertEquals(List.of("已给出 1 个 rare 起源碎片"), run("nxtrinkets give rare").successes);
        ItemStack given = player.m_150109_().m_8020_(0);
        assertEquals(NXTrinkets.ORIGIN_FRAGMENTS.get(FragmentTier.RARE).get(), given.m_41720_());
        assertTrue(OriginFragmentItem.hasRoll(given));

        // Slot 0 holds the rare fragment, so 35 more fill slots 1 to 35; with each fragment in its
        // own slot the inventory is then full and both legendary fragments drop as item entities.
        run("nxtrinkets give common 35");
        assertTrue(player.m_150109_().m_8020_(35).m_41720_() instanceof OriginFragmentItem);
        assertEquals(List.of("已给出 2 个 legendary 起源碎片"), run("nxtrinkets give legendary 2").successes);
        assertEquals(2, level.entities().stream().filter(ItemEntity.class::isInstance).count());
    }

    @Test
    void unknownIdsAnswerWithTheValidOnes() throws CommandSyntaxException {
        // A bad id gives a failure line listing the valid ids rather than an exception.
        assertEquals(List.of("未知档位「mythic」，可用：common, rare, legendary"), run("nxtrinkets give mythic").failures);
        String failure = run("nxtrinkets simulate rare speed").failures.get(0);
        assertTrue(failure.startsWith("未知词条 id「speed」，可用：hp_f, hp_p,") && failure.endsWith("cap_p"), failure);
    }

    @Test
    void sourcesBelowLevelTwoCannotRunIt() {
        CommandSourceStack source = new CommandSourceStack(player, 0);
        // At level 0 no branch is open to the source, so dispatch throws and nothing is sent.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("nxtrinkets give rare", source));
        assertEquals(List.of(), source.successes);
    }
}
