// Stand-in of Minecraft 1.20.1 for this build and its example host: not the real game.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] f_80676_;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) {
        this.f_80676_ = conditions;
    }

    /** Runs the function when every condition passes; otherwise the stack is left as it is. */
    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : f_80676_) {
            if (!condition.test(context)) return stack;
        }
        return m_7372_(stack, context);
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    protected static Builder<?> m_80683_(Function<LootItemCondition[], LootItemFunction> constructor) {
        return new Builder<>(constructor);
    }

    public static class Builder<T> implements LootItemFunction.Builder {
        private final Function<LootItemCondition[], LootItemFunction> constructor;

        private Builder(Function<LootItemCondition[], LootItemFunction> constructor) {
            this.constructor = constructor;
        }

        @Override
        public LootItemFunction m_7453_() {
            // This stub's builder always builds with no conditions because it has no way to add
            // them, while the game's builder collects them through its when method.
            return constructor.apply(new LootItemCondition[0]);
        }
    }

    public abstract static class Serializer<T extends LootItemConditionalFunction>
            implements net.minecraft.world.level.storage.loot.Serializer<T> {
        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
