// Stand-in for Minecraft's Formatting (class_124): the colours and the bold format that Axotiers uses.
package net.minecraft;

public enum class_124 {
    field_1068("white"), field_1080("gray"), field_1075("aqua"), field_1061("red"), field_1060("green"),
    field_1065("gold"), field_1079("dark_red"), field_1054("yellow"), field_1067("bold");

    final String shown;

    class_124(String shown) {
        this.shown = shown;
    }
}
