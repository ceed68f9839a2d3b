// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.command;

public class Command {
    private final String usage;

    public Command(String usage) { this.usage = usage; }

    public String getUsage() { return usage; }
}
