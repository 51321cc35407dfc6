package net.minecraft;

/**
 * Stand-in for the game's DimensionType with the components the code reads; not the game.
 *
 * @param comp_642 hasSkyLight
 * @param comp_5219 the flag under which eyeblossoms ignore the time of day
 */
public record class_2874(boolean comp_642, boolean comp_5219) {
}
