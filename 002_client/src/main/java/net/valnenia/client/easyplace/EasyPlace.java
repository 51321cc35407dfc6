/*
 * Only holds the shared logger named EasyPlace; the private constructor keeps the class from being
 * instantiated.
 */
package net.valnenia.client.easyplace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Schematic placement ("easyplace"). */
@Environment(EnvType.CLIENT)
public final class EasyPlace {
    public static final Logger LOG = LoggerFactory.getLogger("EasyPlace");

    private EasyPlace() {
    }
}
