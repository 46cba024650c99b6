/* Stand-in for the Paper server API: the sounds of a kind of block. */
package org.bukkit;

/** The sounds of a block. */
public record SoundGroup(String place) {

	public String getPlaceSound() { return place; }
}
