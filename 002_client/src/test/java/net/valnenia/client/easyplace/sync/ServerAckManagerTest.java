/*
 * Checks how ServerAckManager answers a placement. Each test joins a fresh world through TestGame,
 * places a target with a sequence taken from the world's prediction counter, feeds acks through
 * the client-world mixin's handler, and polls the manager at chosen ticks. place calls begin with
 * 100 and 20, so tick 119 still waits and tick 120 is the deadline.
 */
package net.valnenia.client.easyplace.sync;

import static net.valnenia.client.TestGame.*;
import static net.valnenia.client.easyplace.sync.ServerAckManager.Result.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.valnenia.client.easyplace.schematic.SchematicBlockState;
import net.valnenia.client.easyplace.schematic.SchematicTarget;
import net.valnenia.client.mixin.ClientWorldMixin;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ServerAckManagerTest {
  static final class_2338 POS = new class_2338(1, 64, 1);
  static final class_2680 STONE = class_2246.field_10340.method_9564();
  static final class_2680 DIRT = class_2246.field_10566.method_9564();
  final ServerAckManager acks = new ServerAckManager();
  World world;

  /**
   * Joins a new world, loads chunk (0,0) and puts stone at POS, so the block already equals the
   * stone target until a test changes it. It then takes the next prediction sequence and hands
   * predicted straight to begin.
   */
  int place(class_2680 predicted) {
    world = join(8, 8, 0);
    deliver(world, chunk(world, 0, 0));
    world.setBlockState(POS, STONE);
    int seq = world.easyplace$predictions().increment();
    acks.begin(new SchematicTarget(POS, new SchematicBlockState(STONE)), 100, 20, 0, seq, predicted);
    return seq;
  }

  /**
   * Runs the mixin's ack handler reflectively, as the game would on a server acknowledgement. The
   * last test shows an ack only counts for the world MC holds when it arrives.
   */
  static void ack(int sequence) {
    hook(new ClientWorldMixin(), "valnenia$acknowledged", sequence, new CallbackInfo("method_41927", false));
  }

  @Test
  void waitsThenConfirmsOrRefuses() {
    // Before any begin the manager is IDLE. Acking seq - 1 is below the placement's sequence, so
    // the poll at 119 still waits.
    assertEquals(IDLE, acks.poll(world = join(8, 8, 0), 0));
    int seq = place(null);
    ack(seq - 1);
    assertEquals(WAITING, acks.poll(world, 119));
    ack(seq);
    assertEquals(CONFIRMED, acks.poll(world, 120), "an ack on the deadline tick counts");
    // Once confirmed, a lower ack does not undo the acknowledgement. With dirt now at POS instead
    // of the stone target, the same tick polls as REFUSED.
    ack(seq - 1);
    world.setBlockState(POS, DIRT);
    assertEquals(REFUSED, acks.poll(world, 120), "a late lower ack keeps the answer");
    acks.clear();
    assertEquals(IDLE, acks.poll(world, 200));
  }

  @Test
  void timesOutAtDeadline() {
    place(STONE);
    assertEquals(WAITING, acks.poll(world, 119));
    assertEquals(TIMEOUT, acks.poll(world, 120));
  }

  /**
   * The predicted state takes part in the comparison. A DIRT prediction over stone is refused
   * until the block really is dirt, while an air prediction is not compared, so the stone target
   * confirms.
   */
  @Test
  void comparesWithPredictionUnlessAir() {
    ack(place(DIRT));
    assertEquals(REFUSED, acks.poll(world, 100));
    world.setBlockState(POS, DIRT);
    assertEquals(CONFIRMED, acks.poll(world, 100));
    ack(place(class_2246.field_10124.method_9564()));
    assertEquals(CONFIRMED, acks.poll(world, 100));
  }

  @Test
  void acksOfAnotherWorldNeverCount() {
    // Ack 50 arrives in the first world. The new world must neither count it nor keep its maximum,
    // so seq - 1 still waits.
    World old = join(8, 8, 0);
    ack(50);
    int seq = place(null);
    assertEquals(WAITING, acks.poll(world, 100), "old world's ack");
    ack(seq - 1);
    assertEquals(WAITING, acks.poll(world, 100), "reset on the new world, not the old maximum");
    MC.field_1687 = old;
    ack(seq);
    MC.field_1687 = world;
    assertEquals(WAITING, acks.poll(world, 100), "ack taken in another world");
  }
}
