/*
 * Runs the mod outside a game through its own event buses. boot finds the mod's compiled classes,
 * subscribes the @Mod.EventBusSubscriber ones to the Forge bus, constructs the @Mod class, then
 * posts registration and config-loading events on the mod bus. The other helpers each build one
 * input (a mob death, an empty loot table, a command dispatcher, a screen frame), hand it to the
 * mod, and main prints what listeners added. Registries, ModList, ModLoadingContext and both buses
 * are shared global state, so boot must run once before anything that needs registered items,
 * configs or subscribers.
 */
package com.nx.nxtrinkets.example;

import com.mojang.brigadier.CommandDispatcher;
import com.nx.nxtrinkets.NXTrinkets;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * 示例宿主：在 stubs/ 的替身（不是真游戏）上做 Forge 和游戏的那一份——构造模组、派发事件、
 * 打开配置界面、执行命令——再把模组给回的东西打印出来。
 */
public final class ExampleHost {
    private ExampleHost() {
    }

    /**
     * Four demos run in sequence against one overworld and one player, so the give command fills
     * the same player the kills were credited to.
     */
    public static void main(String[] args) throws Exception {
        boot();
        Level overworld = level(false, "minecraft:overworld");
        ServerPlayer player = new ServerPlayer(overworld);

        System.out.println("== 击杀 ==");
        // Each kill posts one LivingDeathEvent with the player as the damage source; whatever
        // listeners drop accumulates in overworld.entities(), which nothing clears between the 40
        // kills.
        for (int i = 0; i < 40; i++) {
            kill(mob(overworld, "minecraft:zombie", MobCategory.MONSTER, 20, 3), player);
        }
        System.out.println("玩家击杀 40 只僵尸，掉落：" + describe(overworld.entities()));
        // Cleared so the warden line lists only the warden's drops, since describe reads the whole
        // entity list.
        overworld.entities().clear();
        kill(mob(overworld, "minecraft:warden", MobCategory.MONSTER, 500, 30), player);
        System.out.println("玩家击杀监守者，掉落：" + describe(overworld.entities()));

        System.out.println("== 宝箱 ==");
        // The table starts empty; only LootTableLoadEvent listeners for this id can give the rolls
        // below anything to return.
        LootTable dungeon = loadLootTable("minecraft:chests/simple_dungeon");
        RandomSource random = RandomSource.m_216327_();
        // All five contexts wrap the same RandomSource created once above.
        for (int i = 1; i <= 5; i++) {
            List<ItemStack> items = dungeon.m_287195_(new LootContext(random));
            System.out.println("地牢宝箱 #" + i + "：" + items.stream().map(ExampleHost::describe).toList());
        }

        System.out.println("== 配置界面 ==");
        Minecraft minecraft = new Minecraft(427, 240);
        // The factory exists only if NXTrinkets registered the screen, which it does on the client
        // dist; orElseThrow stops the demo otherwise, and null is passed as the parent screen.
        Screen screen = ModLoadingContext.get().getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(minecraft, null);
        minecraft.m_91152_(screen);
        render(screen).forEach(System.out::println);

        System.out.println("== 命令 ==");
        CommandDispatcher<CommandSourceStack> dispatcher = commands();
        // Permission level 4 passes the tree's requires(2) check; the first command uses the
        // default sample count and no threshold, the second asks for two rare fragments.
        for (String command : List.of("nxtrinkets simulate legendary hp_f", "nxtrinkets give rare 2")) {
            CommandSourceStack source = new CommandSourceStack(player, 4);
            dispatcher.execute(command, source);
            System.out.println("/" + command);
            source.successes.forEach(line -> System.out.println("  " + line));
        }
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) System.out.println("背包第 " + slot + " 格：" + describe(stack));
        }
    }

    /**
     * 像 Forge 那样启动模组：注册 {@code @Mod.EventBusSubscriber} 类、构造 {@code @Mod} 类，
     * 再在模组总线上派发注册事件和配置载入事件。
     */
    public static void boot() throws ReflectiveOperationException, URISyntaxException, IOException {
        // Files.walk below needs this code source to be a directory tree of class files.
        Path root = Path.of(NXTrinkets.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("com/nx/nxtrinkets"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Example: com/nx/nxtrinkets/loot/RollFragmentFunction$Serializer.class becomes
                // com.nx.nxtrinkets.loot.RollFragmentFunction$Serializer once the suffix is cut.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Passing false loads each class without running static initializers, so
                // NXTrinkets' static registers are first built when its constructor is invoked
                // below.
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        ExampleHost.class.getClassLoader()));
            }
        }
        // Two passes: every subscriber class is on the Forge bus before any @Mod constructor runs,
        // whatever order the walk returned.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(type);
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModList.get().add(mod.value());
            // Needs a public no-arg constructor; NXTrinkets' constructor attaches its registers
            // and listener to the mod bus and registers its config, which the two posts below
            // depend on.
            type.getConstructor().newInstance();
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Posted only after construction, so the attached DeferredRegisters fill the registries
        // here; RegistryObject values such as ROLL_FRAGMENT are read only after this.
        modBus.post(new RegisterEvent());
        // One Loading event per config registered during construction; NXTrinkets.onConfig takes
        // the ModConfigEvent supertype and so runs for each.
        for (ModConfig config : ModLoadingContext.get().configs()) modBus.post(new ModConfigEvent.Loading(config));
    }

    public static Level level(boolean clientSide, String dimension) {
        return new Level(clientSide, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension)));
    }

    /** 一只该类型的生物（类型按 id 注册一次），带最大生命与攻击力。 */
    public static LivingEntity mob(Level level, String id, MobCategory category, double health, double attack) {
        // Looks the id up first so repeated calls share one EntityType; on a repeat the category
        // argument is ignored, e.g. a second zombie asked for with another category keeps MONSTER.
        ResourceLocation key = new ResourceLocation(id);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
        if (type == null) {
            type = new EntityType<>(category);
            ForgeRegistries.ENTITY_TYPES.register(key, type);
        }
        return new LivingEntity(type, level).withAttribute(Attributes.f_22276_, health).withAttribute(Attributes.f_22281_, attack);
    }

    /**
     * Only the event is posted; nothing here damages the victim or removes it from its level.
     */
    public static void kill(LivingEntity victim, Entity killer) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, new DamageSource(killer)));
    }

    public static LootTable loadLootTable(String name) {
        LootTable table = new LootTable();
        // The same table object is returned after listeners have changed it.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation(name), table));
        return table;
    }

    public static CommandDispatcher<CommandSourceStack> commands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return dispatcher;
    }

    /** 渲染一帧，返回界面画出的文字（颜色为 16 进制）。 */
    public static List<String> render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0f);
        // Each recorded draw becomes one line; a text at (10, 20) in colour 0x55FF55 prints as
        // "(10,20) #55FF55 text".
        return graphics.drawn().stream()
                .map(text -> String.format("(%d,%d) #%06X %s", text.x(), text.y(), text.color(), text.text())).toList();
    }

    public static String describe(ItemStack stack) {
        // A stack whose m_41783_ is null prints only its item key; otherwise the tag follows after
        // a space.
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41783_() == null ? "" : " " + stack.m_41783_());
    }

    private static List<String> describe(List<Entity> entities) {
        return entities.stream().filter(ItemEntity.class::isInstance)
                .map(entity -> describe(((ItemEntity) entity).m_32055_())).toList();
    }
}
