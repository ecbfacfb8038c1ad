// Stand-in for Minecraft's EntityRenderState (class_10017): the display name to draw.
package net.minecraft;

public class class_10017 {
    public class_2561 field_53337;
}
