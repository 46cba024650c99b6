/*
 * Tests of the plug-in's jobs, each through the plug-in as the stand-in server loads it: by
 * plugin.yml, with events through the plugin manager and ticks of the scheduler. Then the rules the
 * jobs rest on: the order of a Batch, Settings, Zone and the Healer's branches.
 */
package dev.beltavia;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.destroystokyo.paper.event.block.BlockDestroyEvent;
import io.papermc.paper.block.TileStateInventoryHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ExplosionResult;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.BrushableBlock;
import org.bukkit.block.Campfire;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingBreakEvent.RemoveCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in's jobs and the rules under them. */
class BeltaViaTest {

	/**
	 * One block per tick with no delay, so a test can step through a heal tick by tick: after the
	 * first tick the first block is back.
	 */
	static final String FAST = "worlds: [world]\ndelay-seconds: 0\nticks-per-block: 1\n";

	/**
	 * JUnit gives each test a fresh folder, so each test's plug-in starts from its own config.
	 */
	@TempDir
	File dir;
	final PluginManager manager = Bukkit.getPluginManager();
	/**
	 * The plugin manager and clock are static in Bukkit and shared by all tests, while each test
	 * makes a new world named world with a new UUID.
	 */
	final World world = Bukkit.createWorld("world");
	BeltaVia plugin;

	/** Writes the plug-in's config.yml. */
	File config(String yaml) throws Exception {
		// start passes dir as the parent folder, and the plug-in's config lives in dir/BeltaVia,
		// which is what the first test checks.
		File file = new File(dir, "BeltaVia/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), yaml);
		return file;
	}

	/** Loads and enables the plug-in as a server does; a null config keeps the bundled one. */
	void start(String yaml) throws Exception {
		if (yaml != null) config(yaml);
		// Loading from target/classes runs the tests against the compiled classes and plugin.yml,
		// with no jar needed.
		plugin = (BeltaVia) manager.loadPlugin(new File("target/classes"), dir);
		manager.enablePlugin(plugin);
	}

	@AfterEach
	void stop() {
		// plugin is null when the test never started it or has already disabled it, as the first
		// test does.
		if (plugin != null) manager.disablePlugin(plugin);
	}

	Block at(int x, int y, int z, Material type) {
		Block block = world.getBlockAt(x, y, z);
		block.setType(type);
		return block;
	}

	Entity creeper() {
		// Every creeper here stands inside block 0,64,0.
		return new Entity(EntityType.CREEPER, new Location(world, 0.5, 64, 0.5));
	}

	EntityExplodeEvent blast(Block... blocks) {
		return world.explode(creeper(), List.of(blocks));
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) Bukkit.tick();
	}

	boolean cancelled(Event event) {
		manager.callEvent(event);
		return event.isCancelled();
	}

	List<ItemStack> items() {
		// Every entity is cast to Item, so a test must remove any other entity before calling
		// this, as the last plug-in test does.
		return world.entities.stream().map(e -> ((Item) e).getItemStack()).toList();
	}

	Pos pos(int x, int y, int z) {
		return Pos.of(world.getBlockAt(x, y, z));
	}

	List<Material> types(Block... blocks) {
		return Arrays.stream(blocks).map(Block::getType).toList();
	}

	@Test
	void startWritesTheConfigTicksAndStopHealsEverything() throws Exception {
		start(null);
		assertTrue(new File(dir, "BeltaVia/config.yml").isFile());
		Block stone = at(0, 64, 0, STONE), planks = at(3, 64, 0, OAK_PLANKS);
		blast(stone);
		// With the bundled config the stone is still air after 599 ticks and back on tick 600.
		ticks(599);
		assertTrue(stone.isEmpty());
		ticks(1);
		assertEquals(STONE, stone.getType());
		// The planks are blasted and the plug-in is disabled with no tick in between, so only
		// stopping can bring them back.
		blast(planks);
		manager.disablePlugin(plugin);
		plugin = null;
		assertEquals(OAK_PLANKS, planks.getType());
	}

	@Test
	void settingsDecideWhatHealsAndWhen() throws Exception {
		// The world is named WORLD here, yet the tnt blast still heals, so the world name matches
		// without regard to case; one second is 20 ticks.
		start("worlds: [WORLD]\nheal: {creeper: false, tnt: true}\ndelay-seconds: 1\nticks-per-block: 5\n");
		Block low = at(0, 64, 0, STONE), high = at(0, 65, 0, STONE);
		world.explode(new TNTPrimed(low.getLocation(), null), List.of(low, high));
		// Creeper healing is off, so this event keeps its yield of 1.
		assertEquals(1, blast(at(9, 64, 0, STONE)).getYield());
		ticks(19);
		assertEquals(List.of(AIR, AIR), types(low, high));
		// By tick 24 the low stone is back but not the high one; it arrives at tick 25, five ticks
		// per block after the delay ends.
		ticks(5);
		assertEquals(List.of(STONE, AIR), types(low, high));
		ticks(1);
		assertEquals(STONE, high.getType());
	}

	@Test
	void explosionHealsSolidBlocksFirstBottomUpWithTheirSound() throws Exception {
		start(FAST);
		Block torch = at(1, 64, 0, TORCH), glass = at(0, 65, 0, GLASS), stone = at(0, 64, 0, STONE);
		Block tnt = at(2, 64, 0, TNT), fire = at(3, 64, 0, FIRE);
		// Fire and a block of air are listed too; the healed blast's yield is 0, so Math.random()
		// < 0 never drops a block's item.
		assertEquals(0, blast(torch, glass, stone, tnt, fire, world.getBlockAt(4, 64, 0)).getYield());
		ticks(1);
		// Solid blocks come back from the bottom up, so the stone at y 64 is first and the glass
		// above it second, while the torch, which is not solid, waits.
		assertEquals(List.of(STONE, AIR, AIR), types(stone, glass, torch));
		ticks(1);
		assertEquals(List.of(STONE, GLASS, AIR), types(stone, glass, torch));
		ticks(3);
		// TNT and fire stay air, and the last sound played is the torch's place sound.
		assertEquals(List.of(STONE, GLASS, TORCH, AIR, AIR), types(stone, glass, torch, tnt, fire));
		assertEquals("block.torch.place", world.sounds.getLast());
	}

	@Test
	void explosionsThatKeepBlocksOrAreNotHealedAreLeftAlone() throws Exception {
		start(FAST);
		Block stone = at(0, 64, 0, STONE);
		// An explosion with the result KEEP destroys nothing, so its yield is left at 1.
		EntityExplodeEvent keep = new EntityExplodeEvent(creeper(), stone.getLocation(), List.of(stone), 1, ExplosionResult.KEEP);
		manager.callEvent(keep);
		assertEquals(1, keep.getYield());
		World other = Bukkit.createWorld("other");
		Location there = new Location(other, 0, 64, 0);
		// A world missing from worlds is left alone, even for a creeper.
		assertEquals(1, other.explode(new Entity(EntityType.CREEPER, there), List.of(there.getBlock())).getYield());
	}

	@Test
	void nearbyExplosionsShareAZoneAndItsFire() throws Exception {
		start(FAST);
		blast(at(0, 64, 0, STONE));
		Block second = at(6, 64, 0, STONE);
		world.explode(new Entity(EntityType.CREEPER, second.getLocation()), List.of(second));
		// The second blast sits 6 blocks east and the fire 6 blocks west, so only the first zone's
		// margin of 6 reaches the fire; the second block stays air all the same, so both blasts
		// use one zone.
		at(-6, 64, 0, FIRE); // in reach of the first blast only
		ticks(1);
		assertTrue(second.isEmpty());
	}

	@Test
	void dropsAtRecordedSpotsAreSwallowedOnlyInTheBlastTick() throws Exception {
		start(FAST);
		Block stone = at(0, 64, 0, STONE);
		blast(stone);
		Location spot = stone.getLocation().toCenterLocation();
		// The diamond spawns at the centre of a recorded block during the blast's tick and is
		// cancelled; the book, far away, stays.
		world.dropItemNaturally(spot, new ItemStack(DIAMOND));
		world.dropItemNaturally(new Location(world, 9, 64, 9), new ItemStack(BOOK));
		Bukkit.tick();
		// One tick later the same spot no longer swallows anything.
		world.dropItemNaturally(spot, new ItemStack(BEEF));
		assertEquals(List.of(new ItemStack(BOOK), new ItemStack(BEEF)), items());
	}

	@Test
	void blockLosingItsSupportHealsWithIt() throws Exception {
		start(FAST);
		Block stone = at(0, 64, 0, STONE), torch = at(0, 65, 0, TORCH);
		blast(stone);
		// The torch above the blasted stone is told not to drop; one at 5,65,0 has no recorded
		// block under it and keeps its drop.
		BlockDestroyEvent lost = new BlockDestroyEvent(torch, true), far = new BlockDestroyEvent(at(5, 65, 0, TORCH), true);
		manager.callEvent(lost);
		manager.callEvent(far);
		assertEquals(List.of(false, true), List.of(lost.willDrop(), far.willDrop()));
		// The event by itself leaves the torch standing, so the test clears it.
		torch.setType(AIR);
		ticks(2);
		assertEquals(TORCH, torch.getType());
	}

	@Test
	void burntBlocksHealOnceTheFireIsOutAndPlacementGoesOnThroughFire() throws Exception {
		// One second of delay is 20 ticks, and a block is placed every 20 ticks.
		start("worlds: [world]\ndelay-seconds: 1\nticks-per-block: 20\n");
		Block stone = at(0, 64, 0, STONE), upper = at(0, 65, 0, STONE);
		// The planks at 3,64,0 are within the zone, while the ones at 30,64,0 are beyond its
		// margin of 6; the fire at 3,65,0 is in the zone.
		Block planks = at(3, 64, 0, OAK_PLANKS), away = at(30, 64, 0, OAK_PLANKS), fire = at(3, 65, 0, FIRE);
		blast(stone, upper);
		for (Block burnt : List.of(planks, away)) {
			manager.callEvent(new BlockBurnEvent(burnt));
			burnt.setType(AIR);
		}
		ticks(20);
		// The delay has passed, but nothing heals while the zone has fire in it.
		assertTrue(stone.isEmpty());
		fire.setType(AIR);
		ticks(20);
		// With the fire out, the stone and the nearby burnt planks are back, but the far planks
		// are not.
		assertEquals(List.of(STONE, OAK_PLANKS, AIR), types(stone, planks, away));
		fire.setType(FIRE);
		ticks(20);
		// Relighting the fire does not stop a heal already under way: the upper stone still
		// returns.
		assertEquals(STONE, upper.getType());
	}

	@Test
	void leavesStayWhileTheZoneHealsThenOnlyNearALog() throws Exception {
		start(FAST);
		Block leaf = at(0, 64, 0, OAK_LEAVES), lonely = at(3, 64, 0, OAK_LEAVES), held = at(3, 66, 0, OAK_LEAVES);
		at(3, 67, 0, OAK_LOG);
		blast(leaf);
		// While the zone has blocks pending, leaves near it do not decay.
		assertTrue(cancelled(new LeavesDecayEvent(lonely)));
		ticks(1);
		// Block.tick would give this leaf distance 7 with no log or leaves beside it, so the 1
		// comes from the heal.
		assertEquals("1", leaf.getBlockData().get("distance"));
		assertFalse(cancelled(new LeavesDecayEvent(lonely)));
		// After the heal, decay is still cancelled only for leaves beside a log: held sits just
		// under the log at 3,67,0, and lonely has none.
		assertTrue(cancelled(new LeavesDecayEvent(held)));
	}

	@Test
	void gravityBlockDoesNotStartToFallOntoAPendingSpot() throws Exception {
		start(null);
		Block stone = at(0, 64, 0, STONE), sand = at(0, 65, 0, SAND);
		blast(stone);
		FallingBlock falling = new FallingBlock(sand.getLocation());
		// The bundled delay keeps the stone pending, so sand over it may not start to fall.
		assertTrue(cancelled(new EntityChangeBlockEvent(falling, sand)));
		sand.setType(AIR);
		// Once the sand's own block is air, the same event is a landing and goes through.
		assertFalse(cancelled(new EntityChangeBlockEvent(falling, sand))); // a landing
	}

	@Test
	void hangingEntitiesAreSparedByHealedSourcesAndWhileTheirSupportIsPending() throws Exception {
		start(null);
		Block wall = at(0, 64, 0, STONE);
		Hanging painting = new Hanging(EntityType.PAINTING, new Location(world, 0.5, 64.5, 1.5), BlockFace.NORTH);
		Entity creeper = creeper(), wither = new Entity(EntityType.WITHER, wall.getLocation());
		// Under the bundled config a creeper's blast is healed, so the painting is spared, but a
		// wither's blast is not healed.
		assertTrue(cancelled(new HangingBreakByEntityEvent(painting, creeper, RemoveCause.EXPLOSION)));
		assertFalse(cancelled(new HangingBreakByEntityEvent(painting, wither, RemoveCause.EXPLOSION)));
		assertTrue(cancelled(new EntityDamageByEntityEvent(creeper, painting)));
		assertFalse(cancelled(new EntityDamageByEntityEvent(wither, painting)));
		// A physics break while nothing is pending goes through.
		assertFalse(cancelled(new HangingBreakEvent(painting, RemoveCause.PHYSICS)));
		blast(wall);
		// The painting at 0,64,1 faces north, so it hangs on 0,64,0; once that block is pending,
		// the obstruction break is cancelled.
		assertTrue(cancelled(new HangingBreakEvent(painting, RemoveCause.OBSTRUCTION)));
	}

	@Test
	void containersComeBackWithTheirContents() throws Exception {
		start(FAST);
		Block chest = at(0, 64, 0, CHEST), sand = at(1, 64, 0, SUSPICIOUS_SAND);
		((Chest) chest.getState(false)).getBlockInventory().setItem(0, new ItemStack(DIAMOND, 3));
		((BrushableBlock) sand.getState(false)).setItem(new ItemStack(BOOK));
		blast(chest, sand);
		// Nothing spawns: the chest's diamonds and the buried book are swallowed instead of
		// dropped.
		assertEquals(List.of(), items());
		ticks(2);
		assertEquals(new ItemStack(DIAMOND, 3), ((Chest) chest.getState()).getBlockInventory().getItem(0));
		assertEquals(new ItemStack(BOOK), ((BrushableBlock) sand.getState()).getItem());
	}

	@Test
	void contentsDropAtOnceWhenNotRestored() throws Exception {
		start(FAST + "restore-container-contents: false\n");
		Block lectern = world.getBlockAt(0, 64, 0), campfire = at(1, 64, 0, CAMPFIRE);
		// The lectern is set through block data so that it can start with has_book=true.
		lectern.setBlockData(Bukkit.createBlockData(LECTERN, "[facing=east,has_book=true]"));
		((TileStateInventoryHolder) lectern.getState(false)).getInventory().setItem(0, new ItemStack(BOOK));
		((Campfire) campfire.getState(false)).setItem(2, new ItemStack(BEEF));
		blast(lectern, campfire);
		// With restoring off, the contents drop in the blast's tick.
		assertEquals(List.of(new ItemStack(BOOK), new ItemStack(BEEF)), items());
		ticks(2);
		// The lectern comes back empty, with has_book turned off to match.
		assertEquals("LECTERN{facing=east, has_book=false}", lectern.getBlockData().toString());
		assertNull(((TileStateInventoryHolder) lectern.getState()).getInventory().getItem(0));
		assertNull(((Campfire) campfire.getState()).getItem(2));
	}

	@Test
	void anEntityMakesASolidBlockWaitAndATakenSpotDropsTheSnapshot() throws Exception {
		start(FAST);
		Block stone = at(0, 64, 0, STONE), chest = at(1, 64, 0, CHEST);
		((Chest) chest.getState(false)).getBlockInventory().setItem(0, new ItemStack(DIAMOND));
		blast(stone, chest);
		LivingEntity mob = new LivingEntity(EntityType.CREEPER, new Location(world, 0.5, 64, 0.5));
		// A spectator player stands at the same spot but never holds the stone back: once the mob
		// is gone the stone returns with the player still there.
		new Player(mob.getLocation()).setGameMode(GameMode.SPECTATOR);
		// Glass now takes the chest's spot, so the chest is not placed; it drops as the chest item
		// along with its diamond.
		chest.setType(GLASS);
		ticks(1);
		assertTrue(stone.isEmpty());
		mob.remove();
		ticks(1);
		assertEquals(STONE, stone.getType());
		// The player is not an Item, so it is removed before items() casts.
		world.entities.removeIf(e -> e instanceof Player);
		assertEquals(List.of(new ItemStack(CHEST), new ItemStack(DIAMOND)), items());
	}

	@Test
	void batchHealsSolidFirstBottomUpLaterRecordedFirstAndLateBlocksLast() {
		BlockState torch = at(0, 60, 0, TORCH).getState(), high = at(0, 62, 0, STONE).getState();
		BlockState low = at(0, 61, 0, STONE).getState(), tie = at(1, 61, 0, GLASS).getState();
		BlockState late = at(2, 60, 0, STONE).getState();
		Batch batch = new Batch(0, null);
		List.of(torch, high, low, tie).forEach(batch::add);
		// queue() is called once before late is added, so late goes last even though it is solid
		// and lowest.
		batch.queue();
		batch.add(late);
		// Solid blocks come first, bottom up: tie and low share y 61, and tie comes first because
		// it was added later, then high and, last of the first four, the torch.
		assertEquals(List.of(tie, low, high, torch, late), List.copyOf(batch.queue()));
	}

	@Test
	void settingsRoundSecondsKeepBoundsAndTellPlayerLitTnt() throws Exception {
		Settings settings = Settings.load(new FileConfiguration(config(
				"delay-seconds: 2.51\nticks-per-block: 0\nheal: {tnt: true, player-tnt: false}\n")));
		// 2.51 seconds are 50.2 ticks, which round to 50; ticks-per-block 0 is raised to 1.
		assertEquals(50, settings.delayTicks());
		assertEquals(1, settings.ticksPerBlock());
		// A negative delay is held at 0.
		assertEquals(0, Settings.load(new FileConfiguration(config("delay-seconds: -3\n"))).delayTicks());
		Location at = new Location(world, 0, 64, 0);
		// With tnt on and player-tnt off, tnt lit by a player is not healed, while tnt with no
		// source is.
		assertFalse(settings.heals(new TNTPrimed(at, new Player(at))));
		assertTrue(settings.heals(new TNTPrimed(at, null)));
	}

	@Test
	void zoneReachesItsMarginLivesWhileHealingAndIgnoresEternalFire() {
		Zone zone = new Zone(Pos.of(at(0, 64, 0, NETHERRACK)), 1000);
		// The zone's margin is 6 around 0,64,0: 6,70,-6 is inside and 7,64,0 is outside.
		assertTrue(zone.contains(pos(6, 70, -6)));
		assertFalse(zone.contains(pos(7, 64, 0)));
		zone.include(pos(1, 64, 0), 500);
		// A zone made at tick 1000 expires at 7000; including a block at 500 would give 6500,
		// which does not lower the expiry.
		assertEquals(7000, zone.expiresTick);
		zone.include(pos(1, 64, 0), 2000);
		// Including a block at 2000 moves the expiry to 2000 + 6000.
		assertEquals(8000, zone.expiresTick);
		zone.batches.add(new Batch(0, zone));
		// A zone with a batch left does not expire, even after its expiry tick.
		assertFalse(zone.expired(9000));
		zone.batches.clear();
		assertTrue(zone.expired(9000));
		at(0, 65, 0, FIRE);
		// Fire on netherrack burns forever and does not count as burning.
		assertFalse(zone.burning(0));
		at(2, 65, 0, FIRE);
		assertTrue(zone.burning(20));
	}

	@Test
	void healerRecordsAPendingSpotOnceAndSkipsBurntBlocksWhenTold() throws Exception {
		start(FAST + "heal-burnt-blocks: false\n");
		Block spot = at(0, 64, 0, STONE), planks = at(1, 64, 0, OAK_PLANKS);
		blast(spot);
		spot.setType(GLASS);
		// The spot is already pending, so this second blast does not record the glass, and the
		// stone is what comes back.
		blast(spot);
		manager.callEvent(new BlockBurnEvent(planks));
		planks.setType(AIR);
		ticks(2);
		assertEquals(List.of(STONE, AIR), types(spot, planks));
		// The burnt planks are not healed, and the glass drops nothing because the yield is 0.
		assertEquals(List.of(), items());
	}
}
