/*
 * Builds the /nxtrinkets tree when the Forge bus fires RegisterCommandsEvent; the class annotation
 * is how the bus finds onRegisterCommands. Both subcommands resolve the tier through tier(), which
 * reports unknown ids itself. simulate then resolves the stat id and relays FragmentDebug's
 * multi-line report as one feedback message per line, while give hands fragments to the executing
 * player and reports the count. Handlers return 0 when an argument is rejected.
 */
package com.nx.nxtrinkets.debug;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.core.CoreStat;
import com.nx.nxtrinkets.core.FragmentTier;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * 调试命令（权限 2），调用 {@link FragmentDebug}：
 * {@code /nxtrinkets simulate <档位> <词条> [样本数] [阈值]}、{@code /nxtrinkets give <档位> [数量]}。
 */
@Mod.EventBusSubscriber(modid = NXTrinkets.MODID)
public final class FragmentDebugCommand {
    /**
     * Sample count used when the simulate command ends after the stat argument.
     */
    private static final int DEFAULT_SAMPLES = 10_000;

    private FragmentDebugCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The requires check sits on the root literal, so it guards both subcommands.
        event.getDispatcher().register(Commands.m_82127_("nxtrinkets")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("simulate")
                        .then(Commands.m_82129_("tier", StringArgumentType.word())
                                .then(Commands.m_82129_("stat", StringArgumentType.word())
                                        .executes(ctx -> simulate(ctx, DEFAULT_SAMPLES, Double.NaN))
                                        .then(Commands.m_82129_("samples", IntegerArgumentType.integer(1))
                                                .executes(ctx -> simulate(ctx, IntegerArgumentType.getInteger(ctx, "samples"), Double.NaN))
                                                .then(Commands.m_82129_("threshold", DoubleArgumentType.doubleArg())
                                                        .executes(ctx -> simulate(ctx, IntegerArgumentType.getInteger(ctx, "samples"),
                                                                DoubleArgumentType.getDouble(ctx, "threshold"))))))))
                .then(Commands.m_82127_("give")
                        .then(Commands.m_82129_("tier", StringArgumentType.word())
                                .executes(ctx -> give(ctx, 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count")))))));
    }

    /**
     * The tier is checked first, so with both ids wrong only the tier error is sent.
     */
    private static int simulate(CommandContext<CommandSourceStack> ctx, int samples, double threshold) {
        FragmentTier tier = tier(ctx);
        if (tier == null) {
            return 0;
        }
        String id = StringArgumentType.getString(ctx, "stat");
        CoreStat stat = CoreStat.byId(id);
        if (stat == null) {
            // The failure names every CoreStat id, joined with commas.
            String ids = Arrays.stream(CoreStat.values()).map(CoreStat::id).collect(Collectors.joining(", "));
            ctx.getSource().m_81352_(Component.m_237113_("未知词条 id「" + id + "」，可用：" + ids));
            return 0;
        }
        // Split on newlines so each report line arrives as its own feedback message.
        for (String line : FragmentDebug.simulateDistribution(tier, stat, samples, threshold).split("\n")) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        FragmentTier tier = tier(ctx);
        if (tier == null) {
            return 0;
        }
        int given = FragmentDebug.giveRandomFragments(ctx.getSource().m_81375_(), tier, count);
        ctx.getSource().m_288197_(() -> Component.m_237113_("已给出 " + given + " 个 " + tier.id() + " 起源碎片"), false);
        // Returns the number FragmentDebug reports as given, not the requested count.
        return given;
    }

    /** 读 tier 参数；未知 id 时发一条列出可用 id 的失败消息并返回 null。 */
    @Nullable
    private static FragmentTier tier(CommandContext<CommandSourceStack> ctx) {
        // Both subcommands name their argument "tier", which lets one helper serve both.
        String id = StringArgumentType.getString(ctx, "tier");
        FragmentTier tier = FragmentTier.byId(id);
        if (tier == null) {
            String ids = Arrays.stream(FragmentTier.values()).map(FragmentTier::id).collect(Collectors.joining(", "));
            ctx.getSource().m_81352_(Component.m_237113_("未知档位「" + id + "」，可用：" + ids));
        }
        return tier;
    }
}
