// Stand-in for Minecraft's ButtonWidget (class_4185), its press action (class_4241) and builder (class_7840).
package net.minecraft;

public class class_4185 {
    public final class_2561 message;
    private final class_4241 onPress;
    final int x;
    final int y;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void press() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Width and height are dropped here; Minecraft's builder keeps them as the button's size.
         */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y);
        }
    }
}
