package net.minecraft;

/** Stand-in for the game's HeightLimitView (a world's build height, in blocks and 16-block sections); not the game. */
public interface class_5539 {

    /** getHeight. */
    int method_31605();

    /** getBottomY. */
    int method_31607();

    /** getTopYInclusive. */
    default int method_31600() {
        return method_31607() + method_31605() - 1;
    }

    /** isOutOfHeightLimit. */
    default boolean method_31601(int y) {
        return y < method_31607() || y > method_31600();
    }

    /** getBottomSectionCoord. */
    default int method_32891() {
        return method_31607() >> 4;
    }

    /** getTopSectionCoord: the top section's coordinate (inclusive). */
    default int method_31597() {
        return method_31600() >> 4;
    }

    /** countVerticalSections. */
    default int method_32890() {
        return method_31597() - method_32891() + 1;
    }

    /** getSectionIndex: the index of the section holding y. */
    default int method_31602(int y) {
        return (y >> 4) - method_32891();
    }

    /** sectionCoordToIndex. */
    default int method_31603(int sectionY) {
        return sectionY - method_32891();
    }

    /** sectionIndexToCoord. */
    default int method_31604(int index) {
        return index + method_32891();
    }
}
