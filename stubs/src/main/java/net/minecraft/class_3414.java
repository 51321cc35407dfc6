package net.minecraft;

import java.util.Optional;

/** Stand-in for the game's SoundEvent (a record of its id and fixed range); not the game. */
public record class_3414(class_2960 id, Optional<Float> fixedRange) {
}
