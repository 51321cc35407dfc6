package net.valnenia.client.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

// item lookup and enchantment helpers against the registry of the open level
@Environment(EnvType.CLIENT)
public final class ItemEnchants {

    private static final String[] ROMAN = {"i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix", "x"};

    private static class_5455 cachedFor;
    private static List<class_6880<class_1887>> cached = List.of();

    private ItemEnchants() {
    }

    // a name without namespace is looked up under minecraft:; air and unknown ids give null
    public static class_1792 resolve(String raw) {
        String s = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT).replace(' ', '_');
        if (s.isEmpty()) return null;
        if (s.indexOf(':') < 0) s = "minecraft:" + s;

        class_2960 id = class_2960.method_12829(s);
        if (id == null || !class_7923.field_41178.method_10250(id)) return null;

        class_1792 item = class_7923.field_41178.method_63535(id);
        return item == class_1802.field_8162 ? null : item;
    }

    public static String stored(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        return "minecraft".equals(id.method_12836()) ? id.method_12832() : id.toString();
    }

    // without a level loaded the item's own components decide
    public static boolean supports(class_1792 item) {
        if (item == null) return false;
        if (item == class_1802.field_8598) return true;

        List<class_6880<class_1887>> all = all();
        class_1799 stack = item.method_7854();
        if (all.isEmpty()) return stack.method_57826(class_9334.field_53695);

        for (class_6880<class_1887> enchantment : all) {
            if (enchantment.comp_349().method_60046(stack)) return true;
        }
        return false;
    }

    // everything the item can carry, sorted by display name; the book gets the whole registry
    public static List<class_6880<class_1887>> applicable(class_1792 item) {
        List<class_6880<class_1887>> out = new ArrayList<>();
        if (item == null) return out;

        class_1799 stack = item.method_7854();
        boolean book = item == class_1802.field_8598;

        for (class_6880<class_1887> enchantment : all()) {
            if (!book && !enchantment.comp_349().method_60046(stack)) continue;
            out.add(enchantment);
        }
        out.sort(Comparator.comparing(holder -> holder.comp_349().comp_2686().getString(), String.CASE_INSENSITIVE_ORDER));
        return out;
    }

    // every enchantment of the open level, cached until the registry access changes
    public static List<class_6880<class_1887>> all() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return List.of();

        class_5455 access = mc.field_1687.method_30349();
        if (access != cachedFor) {
            List<class_6880<class_1887>> found = new ArrayList<>();
            access.method_30530(class_7924.field_41265).method_42017().forEach(found::add);
            cached = List.copyOf(found);
            cachedFor = access;
        }
        return cached;
    }

    public static String path(class_6880<class_1887> enchantment) {
        return enchantment.method_40230()
                .map(key -> key.method_29177().method_12832())
                .orElse("");
    }

    // match form: lowercase alphanumerics only, "Fire Aspect" and "fire_aspect" meet halfway
    public static String key(String raw) {
        String s = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9') out.append(c);
        }
        return out.toString();
    }

    // entries split by , or ; with an optional trailing level: "looting, fire aspect 4; mending IV"
    public static Map<String, Integer> parse(String raw) {
        Map<String, Integer> out = new LinkedHashMap<>();
        if (raw == null) return out;

        for (String token : raw.split("[,;]")) {
            String body = token.trim();
            if (body.isEmpty()) continue;

            int level = 1;
            int space = body.lastIndexOf(' ');
            if (space > 0) {
                int parsed = level(body.substring(space + 1).trim());
                if (parsed > 0) {
                    level = parsed;
                    body = body.substring(0, space).trim();
                }
            }

            String name = key(body);
            if (!name.isEmpty()) out.put(name, level);
        }
        return out;
    }

    // 1 to 10 as a number or roman numeral, 0 for anything else
    private static int level(String raw) {
        try {
            int value = Integer.parseInt(raw);
            return value >= 1 && value <= 10 ? value : 0;
        } catch (NumberFormatException ignored) {
            String s = raw.toLowerCase(Locale.ROOT);
            for (int i = 0; i < ROMAN.length; i++) {
                if (ROMAN[i].equals(s)) return i + 1;
            }
        }
        return 0;
    }

    // upper-case roman numeral for 1 to 10, plain digits otherwise
    public static String roman(int level) {
        return level >= 1 && level <= ROMAN.length ? ROMAN[level - 1].toUpperCase(Locale.ROOT) : Integer.toString(level);
    }
}
