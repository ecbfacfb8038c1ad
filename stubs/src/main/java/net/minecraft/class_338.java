// Stand-in for Minecraft's chat HUD (class_338): a chat message is printed as [CHAT] <text>.
package net.minecraft;

public class class_338 {
    public void method_1812(class_2561 message) {
        System.out.println("[CHAT] " + message);
    }
}
