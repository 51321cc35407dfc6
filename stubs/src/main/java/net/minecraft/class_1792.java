package net.minecraft;

import java.util.Set;

/** Stand-in for the game's Item; not the game. Items are data the host registers in class_7923.field_41178. */
public class class_1792 implements class_1935 {

    private final Set<class_9331> components;

    /** Host side: an item whose default stack holds components of these types. */
    public class_1792(class_9331... components) {
        this.components = Set.of(components);
    }

    /** asItem. */
    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getDefaultStack. */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    boolean hasComponent(class_9331 type) {
        return components.contains(type);
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}
