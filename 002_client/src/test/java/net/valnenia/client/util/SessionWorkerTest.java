/*
 * Checks SessionWorker: one task at a time on a background thread, its result or failure handed
 * over once through poll, and close interrupting a running task while leaving the worker usable.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SessionWorkerTest {

  /** Polls until the pending task was delivered. */
  private static void await(SessionWorker<String> worker, List<String> got) throws InterruptedException {
    // Gives up after 1000 polls about 2 ms apart, so a hung task fails the later assertion rather
    // than hanging the test.
    for (int i = 0; i < 1000 && worker.busy(); i++) {
      worker.poll(got::add);
      Thread.sleep(2);
    }
  }

  @Test
  void runsOneTaskAtATimeAndDeliversItsResultOnce() throws Exception {
    try (SessionWorker<String> worker = new SessionWorker<>("test")) {
      CountDownLatch go = new CountDownLatch(1);
      worker.submit(() -> {
        go.await();
        return "done";
      });
      // A second submit while the first is running is refused.
      assertThrows(IllegalStateException.class, () -> worker.submit(() -> "second"));
      List<String> got = new ArrayList<>();
      // Polled before the latch opens, nothing is delivered yet.
      worker.poll(got::add);
      go.countDown();
      await(worker, got);
      // A further poll after delivery adds nothing.
      worker.poll(got::add);
      assertEquals(List.of("done"), got);
    }
  }

  @Test
  void surfacesAFailureOnce() throws Exception {
    try (SessionWorker<String> worker = new SessionWorker<>("test")) {
      worker.submit(() -> {
        throw new IOException("disk");
      });
      // The failure comes out of await as an IllegalStateException carrying the IOException as its
      // cause.
      IllegalStateException error = assertThrows(IllegalStateException.class, () -> await(worker, new ArrayList<>()));
      assertTrue(error.getCause() instanceof IOException);
      assertFalse(worker.busy());
    }
  }

  @Test
  void closeCancelsTheRunningTask() throws Exception {
    // Not in try-with-resources, since close is called mid-test and again at the end.
    SessionWorker<String> worker = new SessionWorker<>("test");
    CountDownLatch started = new CountDownLatch(1);
    CountDownLatch interrupted = new CountDownLatch(1);
    worker.submit(() -> {
      started.countDown();
      try {
        new CountDownLatch(1).await();
      } catch (InterruptedException e) {
        interrupted.countDown();
      }
      return "late";
    });
    assertTrue(started.await(5, TimeUnit.SECONDS));
    worker.close();
    assertTrue(interrupted.await(5, TimeUnit.SECONDS));
    List<String> got = new ArrayList<>();
    // The interrupted task's late result is expected never to be delivered.
    worker.poll(got::add);
    // After close the worker accepts a new task.
    worker.submit(() -> "again");
    await(worker, got);
    worker.close();
    assertEquals(List.of("again"), got);
  }
}
