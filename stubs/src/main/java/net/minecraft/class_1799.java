package net.minecraft;

/** Stand-in for the game's ItemStack (one item, its default components); not the game. */
public final class class_1799 implements class_9322 {

    private final class_1792 item;

    public class_1799(class_1935 item) {
        this.item = item.method_8389();
    }

    /** Host side: the stack's item. */
    public class_1792 item() {
        return item;
    }

    /** contains. */
    @Override
    public boolean method_57826(class_9331 type) {
        return item.hasComponent(type);
    }

    @Override
    public String toString() {
        return "1 " + item;
    }
}
