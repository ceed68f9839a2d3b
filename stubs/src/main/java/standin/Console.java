// Stand-in of a Minecraft server's console: takes players' actions from standard input, for running DevilSMP here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Console {
    private static final String HELP = "Lines: join NAME [X Y Z] | op NAME | tick [N] | stop | console COMMAND | NAME /COMMAND | NAME sneak|stand|use|drop|die|respawn|inv|status|close"
            + " | NAME hold SLOT | NAME tp X Y Z [YAW PITCH] | NAME click SLOT | NAME key SLOT HOTBAR_SLOT | NAME open TYPE | NAME hit TARGET | NAME cooldown MATERIAL TICKS | NAME give MATERIAL [N]";

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.loadPlugins();
        CommandSender console = message -> System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                run(server, console, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Could not do that (" + e + "). " + HELP);
            }
        }
        server.stop();
    }

    private static void run(StandInServer server, CommandSender console, String[] words) {
        switch (words[0]) {
            // The player starts at the given spot only when all three coordinates follow the name,
            // else at 0, 64, 0, not at a world spawn point as on a Minecraft server.
            case "join" -> server.join(words[1], words.length > 4 ? number(words[2]) : 0, words.length > 4 ? number(words[3]) : 64, words.length > 4 ? number(words[4]) : 0);
            case "op" -> server.getPlayer(words[1]).setOp(true);
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "console" -> server.command(console, String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
            default -> act(server, server.getPlayer(words[0]), words);
        }
    }

    private static void act(StandInServer server, Player player, String[] words) {
        if (words[1].startsWith("/")) {
            server.command(player, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
            return;
        }
        switch (words[1]) {
            case "sneak", "stand" -> player.setSneaking(words[1].equals("sneak"));
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "tp" -> player.teleport(new Location(player.getWorld(), number(words[2]), number(words[3]), number(words[4]),
                    words.length > 6 ? (float) number(words[5]) : 0, words.length > 6 ? (float) number(words[6]) : 0));
            case "use" -> server.use(player);
            case "click" -> server.click(player, Integer.parseInt(words[2]));
            case "key" -> server.click(player, Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "open" -> server.open(player, InventoryType.valueOf(words[2].toUpperCase()));
            case "close" -> player.closeInventory();
            case "drop" -> server.drop(player);
            case "hit" -> server.hit(player, server.getPlayer(words[2]));
            case "cooldown" -> player.setCooldown(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
            // Items that do not fit are lost, while Minecraft's give command drops them at the
            // player's feet.
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "die" -> server.die(player);
            case "respawn" -> server.respawn(player);
            case "inv" -> {
                print(player.getName() + "'s inventory, holding slot " + player.getInventory().getHeldItemSlot() + ":", player.getInventory());
                Inventory top = player.getOpenInventory().getTopInventory();
                if (top != player.getInventory()) print("Open: " + player.getOpenInventory().getTitle(), top);
            }
            case "status" -> System.out.println(player.getName() + ": health " + player.getHealth() + ", absorption " + player.getAbsorptionAmount()
                    + ", at " + player.getLocation() + (player.isOnGround() ? ", on ground" : ", in the air") + ", effects " + player.getActivePotionEffects()
                    + ", cooldowns " + Arrays.stream(Material.values()).filter(m -> player.getCooldown(m) > 0).map(m -> m + " " + player.getCooldown(m)).toList());
            default -> System.out.println(HELP);
        }
    }

    private static double number(String text) { return Double.parseDouble(text); }

    private static void print(String heading, Inventory inventory) {
        System.out.println(ChatColor.stripColor(heading));
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) System.out.println("  " + i + ": " + inventory.getItem(i));
        }
    }
}
