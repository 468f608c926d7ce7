// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;
    /** Host side: the lines sent back, success and failure. */
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    /** Host side: a source run by this player (null: the console) at this permission level. */
    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; the game also tells operators when it is true.
        successes.add(message.get().getString());
    }

    public void m_81352_(Component message) {
        failures.add(message.getString());
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
