// Stand-in for Forge's mod loading context, handed to the mod's constructor.
package net.minecraftforge.fml.javafmlmod;

/**
 * Empty; Forge's offers the mod event bus.
 */
public class FMLJavaModLoadingContext {
}
