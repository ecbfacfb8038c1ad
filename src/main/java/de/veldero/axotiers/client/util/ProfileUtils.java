/*
 * Reads a GameProfile's name reflectively, so the same code works whether the accessor is called
 * getName or name.
 */
package de.veldero.axotiers.client.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ProfileUtils {
    // Looks up the name accessor reflectively, trying each known accessor name in turn
    public static String getProfileName(GameProfile profile) {
        // Every failure path, including a null profile, yields the literal "Unknown". Callers then
        // treat that as an ordinary player name.
        if (profile == null) return "Unknown";
        try {
            String[] methodNames = { "getName", "name" };
            for (String methodName : methodNames) {
                try {
                    // getMethod finds only public methods. A missing one throws
                    // NoSuchMethodException, and the next name is tried.
                    Method m = GameProfile.class.getMethod(methodName);
                    if (m.getReturnType() == String.class) {
                        return (String) m.invoke(profile);
                    }
                } catch (NoSuchMethodException ignored) {}
            }
            return "Unknown";
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown";
        }
    }
}
