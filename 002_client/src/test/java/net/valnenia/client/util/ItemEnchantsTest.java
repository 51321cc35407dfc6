/*
 * Checks ItemEnchants name resolution, stored ids, enchantability with and without a world, and
 * parsing of enchant lists.
 */
package net.valnenia.client.util;

import static net.valnenia.client.util.ItemEnchants.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.*;
import net.valnenia.client.TestGame;
import org.junit.jupiter.api.Test;

class ItemEnchantsTest {
  /**
   * WAND is registered with an item component and SWORD without; with no world, only WAND of the
   * two is expected to support enchanting.
   */
  static final class_1792 WAND = class_7923.field_41178.register(new class_2960("valtest", "wand"), new class_1792(class_9334.field_53695));
  static final class_1792 SWORD = class_7923.field_41178.register(new class_2960("valtest", "sword"), new class_1792());
  static final class_1792 BOOK = class_1802.field_8598, DIORITE = class_1802.field_20401;

  @Test
  void resolvesAndStoresItemNames() {
    // Resolution trims, ignores case and accepts both display names and namespaced ids.
    assertSame(DIORITE, resolve(" Diorite "));
    assertSame(BOOK, resolve("Enchanted Book"));
    assertSame(WAND, resolve("valtest:wand"));
    for (String none : new String[] {null, " ", "air", "nothing", "bad!name"}) {
      assertNull(resolve(none), none);
    }
    assertEquals("diorite", stored(DIORITE));
    assertEquals("valtest:wand", stored(WAND));
  }

  @Test
  void supportsFollowsTheWorldsEnchantmentsOrElseTheItem() {
    TestGame.MC.field_1687 = null;
    assertTrue(supports(WAND));
    assertFalse(supports(SWORD));
    assertTrue(supports(BOOK));
    assertFalse(supports(null));
    // A fresh world gets an enchantment registry: smite fits SWORD, mending fits SWORD and WAND.
    class_2378<class_1887> reg = TestGame.join(0, 0, 0).method_30349().add(new class_2378<>(class_7924.field_41265));
    class_1887 smite = reg.register(new class_2960("minecraft", "smite"), new class_1887(class_2561.method_43470("Smite"), SWORD));
    reg.register(new class_2960("minecraft", "mending"), new class_1887(class_2561.method_43470("Mending"), SWORD, WAND));
    assertTrue(supports(SWORD));
    assertTrue(supports(BOOK));
    assertFalse(supports(DIORITE));
    assertEquals(List.of("mending", "smite"), applicable(BOOK).stream().map(ItemEnchants::path).toList());
    assertEquals(List.of("mending"), applicable(WAND).stream().map(ItemEnchants::path).toList());
    // A direct holder has no registry key, so its path is empty.
    assertEquals("", path(new class_6880<>(smite)));
    // Joining another world whose registry holds only smite makes all() follow that world.
    TestGame.join(0, 0, 0).method_30349().add(new class_2378<>(class_7924.field_41265))
        .register(new class_2960("minecraft", "smite"), smite);
    assertEquals(List.of(smite), all().stream().map(class_6880::comp_349).toList());
  }

  @Test
  void parsesNamesWithNumberOrRomanLevels() {
    // Entries split on commas and semicolons; no level means 1, IV and x read as 4 and 10, and 11
    // joins the name as power11.
    assertEquals(Map.of("looting", 1, "fireaspect", 4, "mending", 4, "smite", 10, "power11", 1),
        parse("looting, Fire_Aspect 4; mending IV;; smite x, power 11"));
    assertEquals(Map.of(), parse(null));
    assertEquals("fireaspect2", key("Fire Aspect-2!"));
    assertEquals("", key(null));
    assertEquals("IV", roman(4));
    assertEquals("X", roman(10));
    // Only 1 to 10 become numerals; 11 and 0 stay digits.
    assertEquals("11", roman(11));
    assertEquals("0", roman(0));
  }
}
