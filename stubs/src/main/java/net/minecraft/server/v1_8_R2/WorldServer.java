// Stand-in for the Minecraft 1.8 R2 server's API, not the real one: only what Guilds calls.
package net.minecraft.server.v1_8_R2;

public class WorldServer {}
