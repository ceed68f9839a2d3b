// Stand-in of a Minecraft server: loads the plugin and does the host's part, for building and running DevilSMP here.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File folder;
    private final World world = new World();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.reset();
    }

    public JavaPlugin loadPlugins() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null || jars.length == 0) throw new IllegalStateException("No plugin jar in " + new File(folder, "plugins"));
        // Only the first jar found is loaded, while a Bukkit server loads every plugin jar in the
        // folder.
        return load(new URLClassLoader(new URL[] {jars[0].toURI().toURL()}, getClass().getClassLoader()));
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, properties) -> commands.put(command, new PluginCommand(String.valueOf(properties.get("usage")))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        plugin.onEnable();
        return plugin;
    }

    public void stop() { plugin.onDisable(); }

    public Player join(String name, double x, double y, double z) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, new Location(world, x, y, z, 0, 0));
        world.getEntities().add(player);
        players.put(name, player);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Player getPlayer(String name) { return players.get(name); }

    public void command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void use(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || held == null || held.getType() != Material.WIND_CHARGE || player.getCooldown(Material.WIND_CHARGE) > 0) return;
        player.getInventory().removeItem(new ItemStack(Material.WIND_CHARGE));
        player.setCooldown(Material.WIND_CHARGE, 10);
    }

    public void click(Player player, int rawSlot) { click(player, rawSlot, -1); }

    public void click(Player player, int rawSlot, int hotbarButton) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, hotbarButton);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        ItemStack clicked = event.getCurrentItem();
        if (hotbarButton < 0) {
            // A plain click swaps cursor and slot outright; Minecraft's left click instead merges
            // similar stacks up to the stack limit.
            event.getClickedInventory().setItem(event.getSlot(), view.getCursor());
            view.setCursor(clicked);
        } else {
            event.getClickedInventory().setItem(event.getSlot(), player.getInventory().getItem(hotbarButton));
            player.getInventory().setItem(hotbarButton, clicked);
        }
    }

    public void open(Player player, InventoryType type) { player.openInventory(new Inventory(type, 27, type.name())); }

    public void drop(Player player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItemInMainHand();
        if (held == null) return;
        // The whole held stack is dropped, while Minecraft's drop key throws one item unless
        // Control is held.
        Item drop = new Item(player.getLocation(), held);
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        inventory.setItem(inventory.getHeldItemSlot(), null);
        world.getEntities().add(drop);
    }

    /**
     * Always one point of damage, whatever the attacker holds, unlike Minecraft, where the weapon
     * and effects set the amount.
     */
    public void hit(Player attacker, Player target) { target.damage(1, attacker); }

    public void die(Player player) {
        PlayerInventory inventory = player.getInventory();
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory) {
            if (item != null) drops.add(item);
        }
        player.setHealth(0);
        Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(player, drops));
        for (int i = 0; i < inventory.getSize(); i++) inventory.setItem(i, null);
        for (ItemStack item : drops) world.getEntities().add(new Item(player.getLocation(), item));
    }

    /**
     * Only health is restored; the player stays where they died, while a Minecraft server moves
     * them to their spawn point.
     */
    public void respawn(Player player) {
        player.setHealth(20);
        Bukkit.getPluginManager().callEvent(new PlayerRespawnEvent(player));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            Bukkit.getScheduler().tick();
            for (Entity entity : new ArrayList<>(world.getEntities())) entity.tick();
        }
    }
}
