// Stand-in for Minecraft's text font source (class_11719) and its font-by-id form (class_11721).
package net.minecraft;

public interface class_11719 {
    record class_11721(class_2960 id) implements class_11719 {
    }
}
