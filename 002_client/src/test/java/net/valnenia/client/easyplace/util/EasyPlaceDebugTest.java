/*
 * Checks that EasyPlaceDebug.log writes each call as one pipe-separated line on System.err. Fields
 * with no value print a dash, player angles print NaN when there is no player, and numbers keep
 * two decimals with a dot even under a German default locale. The original stream and locale are
 * put back in the finally, so later tests see neither change.
 */
package net.valnenia.client.easyplace.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import net.minecraft.class_2350;
import net.valnenia.client.TestGame;
import net.valnenia.client.easyplace.placement.PlacementState;
import net.valnenia.client.easyplace.placement.PlacementTarget;
import net.valnenia.client.easyplace.sync.ServerAckManager.Result;
import org.junit.jupiter.api.Test;

class EasyPlaceDebugTest {
  @Test
  void logsOneLineOfEveryFieldWithDotDecimals() {
    PrintStream err = System.err;
    Locale locale = Locale.getDefault();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setErr(new PrintStream(out, true));
    Locale.setDefault(Locale.GERMANY);
    try {
      // With no player the angles print NaN. The join then creates a player whose rotation fills
      // PlayerYaw and PlayerPitch. The target's two directions print as Face=west and
      // PlaceSide=east.
      TestGame.MC.field_1724 = null;
      EasyPlaceDebug.log("idle", PlacementState.IDLE, null, null, Result.IDLE, 0);
      TestGame.join(0, 0, 0);
      TestGame.MC.field_1724.setRotation(12.5f, -45f);
      EasyPlaceDebug.log("place", PlacementState.PLACING, new PlacementTarget(class_2350.field_11034, class_2350.field_11039),
          new float[] {90.5f, 12.25f}, Result.WAITING, 2);
    } finally {
      System.setErr(err);
      Locale.setDefault(locale);
    }
    String log = out.toString();
    assertTrue(log.contains("EasyPlace Debug | event=idle | Face=- | PlaceSide=- | Yaw=- | Pitch=- | PlayerYaw=NaN"
        + " | PlayerPitch=NaN | State=IDLE | ACK=IDLE | Retry=0"), log);
    assertTrue(log.contains("EasyPlace Debug | event=place | Face=west | PlaceSide=east | Yaw=90.50 | Pitch=12.25"
        + " | PlayerYaw=12.50 | PlayerPitch=-45.00 | State=PLACING | ACK=WAITING | Retry=2"), log);
  }
}
