// Stand-in for Minecraft's EntityRenderer (class_897): rendering draws the display name as a label,
// printed with the height it is drawn at.
package net.minecraft;

public class class_897 {
    public void method_3936(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraRenderState) {
        if (state.field_53337 != null) method_3926(state, matrices, queue, cameraRenderState);
    }

    protected void method_3926(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraRenderState) {
        System.out.println("label " + state.field_53337 + " at height " + matrices.height);
    }
}
