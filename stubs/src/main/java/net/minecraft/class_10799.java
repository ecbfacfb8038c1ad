// Stand-in for Minecraft's RenderPipelines (class_10799): the textured-GUI pipeline, by name.
package net.minecraft;

public class class_10799 {
    /**
     * A plain name here; in Minecraft this field is a RenderPipeline object, not a string.
     */
    public static final String field_59968 = "gui_textured";
}
