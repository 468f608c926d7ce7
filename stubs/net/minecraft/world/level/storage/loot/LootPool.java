// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootItem> entries;

    private LootPool(String name, NumberProvider rolls, List<LootItem> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    /** Each roll takes one of the entries whose conditions pass, then applies its functions. */
    public void m_79053_(Consumer<ItemStack> output, LootContext context) {
        for (int i = rolls.m_142683_(context); i > 0; i--) {
            List<LootItem> passing = entries.stream().filter(entry -> entry.test(context)).toList();
            if (passing.isEmpty()) continue;
            // The choice is uniform here, while the game weighs each candidate by its weight and
            // quality with luck, and also adds bonus rolls from luck.
            LootItem entry = passing.size() == 1 ? passing.get(0) : passing.get(context.m_230907_().m_188503_(passing.size()));
            output.accept(entry.createItemStack(context));
        }
    }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.m_165692_(1f);
        private final List<LootItem> entries = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootItem.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(name, rolls, entries);
        }
    }
}
