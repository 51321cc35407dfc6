package net.minecraft;

/** Stand-in for the game's Direction; not the game. values() order DOWN, UP, NORTH, SOUTH, WEST, EAST. */
public enum class_2350 {
    /** DOWN. */
    field_11033("down", 0, -1, 0),
    /** UP. */
    field_11036("up", 0, 1, 0),
    /** NORTH (-z). */
    field_11043("north", 0, 0, -1),
    /** SOUTH (+z). */
    field_11035("south", 0, 0, 1),
    /** WEST (-x). */
    field_11039("west", -1, 0, 0),
    /** EAST (+x). */
    field_11034("east", 1, 0, 0);

    private final String name;
    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getOffsetX. */
    public int method_10148() {
        return dx;
    }

    /** getOffsetY. */
    public int method_10164() {
        return dy;
    }

    /** getOffsetZ. */
    public int method_10165() {
        return dz;
    }

    /** getOpposite. */
    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    /** getAxis. */
    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Direction.Axis. */
    public enum class_2351 {
        /** X. */
        field_11048,
        /** Y. */
        field_11052,
        /** Z. */
        field_11051;

        @Override
        public String toString() {
            return "xyz".substring(ordinal(), ordinal() + 1);
        }
    }
}
