/* Stand-in for the Paper server API: the sounds of a kind of block. */
package org.bukkit;

/** The sounds of a block. */
public record SoundGroup(Sound place) {

	public Sound getPlaceSound() { return place; }
}
