package net.minecraft;

/** Stand-in for the game's GameJoinS2CPacket: the client joins, in a (new) world; not the game. */
public class class_2678 implements class_2596<class_634> {
}
