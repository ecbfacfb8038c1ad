// Stand-in for Minecraft's player list entry (class_640): a tab-list row.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    // The pretend server sends no custom tab-list names
    public class_2561 method_2971() {
        return null;
    }
}
