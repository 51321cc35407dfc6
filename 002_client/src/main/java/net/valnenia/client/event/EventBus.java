/*
 * Dispatches events by reflection: register adds a module once and caches its class's
 * one-parameter @EventHandler methods, and post walks the modules in registration order, skips
 * disabled ones and calls each handler whose parameter type accepts the event. A handler's
 * exception reaches whoever posted.
 */
package net.valnenia.client.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valnenia.client.module.ClientModule;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Hands posted events to the @EventHandler methods of enabled modules. */
@Environment(EnvType.CLIENT)
public final class EventBus {
  private final List<ClientModule> modules = new ArrayList<>();
  /** Handler methods per module class, found once. */
  private final Map<Class<?>, List<Method>> handlers = new HashMap<>();

  public void register(ClientModule module) {
    // contains uses equals, so registering the same module twice keeps one entry and one delivery
    // per event.
    if (!modules.contains(module)) {
      handlersOf(module.getClass());
      modules.add(module);
    }
  }

  /** Calls every handler whose parameter takes the event, on enabled modules only. */
  public void post(Object event) {
    for (ClientModule module : modules) {
      if (!module.isEnabled()) {
        continue;
      }
      for (Method handler : handlersOf(module.getClass())) {
        // isInstance also matches subtypes, so a handler taking Object would get every event; a
        // null event matches no handler.
        if (handler.getParameterTypes()[0].isInstance(event)) {
          call(handler, module, event);
        }
      }
    }
  }

  private List<Method> handlersOf(Class<?> type) {
    return handlers.computeIfAbsent(type, key -> {
      List<Method> found = new ArrayList<>();
      // getDeclaredMethods skips inherited methods, so handlers declared on a superclass are never
      // found.
      for (Method method : key.getDeclaredMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
          method.setAccessible(true);
          found.add(method);
        }
      }
      return found;
    });
  }

  private static void call(Method handler, ClientModule module, Object event) {
    try {
      handler.invoke(module, event);
    } catch (InvocationTargetException e) {
      // The handler's own failure goes on unwrapped
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException runtime) {
        throw runtime;
      }
      if (cause instanceof Error error) {
        throw error;
      }
      // Checked exceptions from a handler are wrapped here, since post declares none.
      throw new IllegalStateException(cause);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
