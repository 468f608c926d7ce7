/*
 * Loot function that writes a roll onto fragment stacks a table produces, using the loot context's
 * random source, and passes other stacks through. The nested Serializer builds it from JSON with
 * only the inherited conditions, and the type it reports is the registered ROLL_FRAGMENT.
 */
package com.nx.nxtrinkets.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.nx.nxtrinkets.NXTrinkets;
import com.nx.nxtrinkets.item.OriginFragmentItem;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** 战利品函数 {@code nx_trinkets:roll_fragment}：给开出的起源碎片写一条 roll（规则同 {@link OriginFragmentItem#createStack}）。 */
public class RollFragmentFunction extends LootItemConditionalFunction {

    protected RollFragmentFunction(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static LootItemConditionalFunction.Builder<?> builder() {
        // Builder for tables assembled in code; the constructor reference receives the collected
        // conditions.
        return m_80683_(RollFragmentFunction::new);
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        // 不是起源碎片就原样返回。
        if (!(stack.m_41720_() instanceof OriginFragmentItem fragment)) {
            return stack;
        }
        // When the tier's pool is empty, applyRoll's EMPTY stack replaces the fragment.
        return OriginFragmentItem.applyRoll(stack, fragment.tier(), context.m_230907_());
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return NXTrinkets.ROLL_FRAGMENT.get();
    }

    public static class Serializer extends LootItemConditionalFunction.Serializer<RollFragmentFunction> {
        @Override
        public RollFragmentFunction m_6821_(JsonObject json, JsonDeserializationContext context,
                                             LootItemCondition[] conditions) {
            // No fields beyond the conditions are read from the JSON object.
            return new RollFragmentFunction(conditions);
        }
    }
}
