/*
 * Checks the three mixins' cancel decisions without the game running: the helpers build a
 * cancellable callback info, pass the arguments the target method would get, and report whether
 * the handler cancelled it and what return value it set.
 */
package de.evvalor.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import de.evvalor.EvvaLorClient;

import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_4604;
import net.minecraft.class_703;
import net.minecraft.class_8113;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Calls each handler as its injected game method would. */
class MixinsTest {

    /**
     * Invokes the first declared method prefixed evvalor$ on a fresh instance, so each mixin needs
     * a no-argument constructor and only one such method for the choice to be fixed.
     */
    private static Object call(Class<?> mixin, Object... args) throws Exception {
        for (Method m : mixin.getDeclaredMethods()) {
            if (m.getName().startsWith("evvalor$")) {
                m.setAccessible(true);
                return m.invoke(mixin.getDeclaredConstructor().newInstance(), args);
            }
        }
        throw new AssertionError("no handler");
    }

    private static void switches(boolean master, boolean sub) {
        EvvaLorClient.enabled = master;
        EvvaLorClient.hideBorder = sub;
        EvvaLorClient.hideDisplayEntities = sub;
        EvvaLorClient.hideParticles = sub;
    }

    private static boolean displayCancelled(class_1297 entity) throws Exception {
        // A cancelled check must return FALSE; the name and true only label the callback and make
        // it cancellable.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_3950", true);
        call(EntityRenderManagerMixin.class, entity, new class_4604(), 0.0, 0.0, 0.0, cir);
        if (cir.isCancelled()) {
            assertEquals(Boolean.FALSE, cir.getReturnValue());
        }
        return cir.isCancelled();
    }

    private static boolean particleCancelled() throws Exception {
        CallbackInfoReturnable<class_703> cir = new CallbackInfoReturnable<>("method_3056", true);
        // A cancelled particle call must leave a null return value.
        call(ParticleManagerMixin.class, (class_2394) null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, cir);
        if (cir.isCancelled()) {
            assertNull(cir.getReturnValue());
        }
        return cir.isCancelled();
    }

    private static boolean borderCancelled() throws Exception {
        CallbackInfo ci = new CallbackInfo("method_62322", true);
        call(WorldBorderRenderingMixin.class, ci);
        return ci.isCancelled();
    }

    @Test
    void eachMixinActsOnlyWhileBothSwitchesAreOn() throws Exception {
        switches(true, true);
        assertTrue(displayCancelled(new class_8113()));
        assertFalse(displayCancelled(new class_1297()), "only display entities are skipped");
        assertTrue(particleCancelled());
        assertTrue(borderCancelled());
        // Master off with the subs on, then master on with the subs off: neither pair may cancel
        // anything.
        for (boolean[] s : new boolean[][] {{false, true}, {true, false}}) {
            switches(s[0], s[1]);
            assertFalse(displayCancelled(new class_8113()));
            assertFalse(particleCancelled());
            assertFalse(borderCancelled());
        }
        // Restores all on, since the switches are static and shared with the other test classes.
        switches(true, true);
    }
}
