package net.minecraft;

/** Stand-in for the game's ClientCommonNetworkHandler; not the game. */
public abstract class class_8673 {

    /** Host side: the brand the server sent, null before. */
    public String brand;

    /** getBrand. */
    public String method_52790() {
        return brand;
    }
}
