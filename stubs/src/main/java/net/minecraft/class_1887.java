package net.minecraft;

import java.util.Arrays;
import java.util.Set;

/** Stand-in for the game's Enchantment; not the game. Enchantments are data the host registers. */
public final class class_1887 {

    private final class_2561 description;
    private final Set<class_1792> supportedItems;

    public class_1887(class_2561 description, class_1792... supportedItems) {
        this.description = description;
        this.supportedItems = Set.copyOf(Arrays.asList(supportedItems));
    }

    /** description. */
    public class_2561 comp_2686() {
        return description;
    }

    /** isSupportedItem. */
    public boolean method_60046(class_1799 stack) {
        return supportedItems.contains(stack.item());
    }
}
