// Stand-in for Minecraft's client (class_310): the session, the server connection, chat, textures,
// the open screen, and the tasks that run on the client thread between typed lines.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;

    public final class_329 field_1705 = new class_329();
    public class_437 screen;
    private final class_320 session;
    private final class_634 handler;
    private final class_1060 textures = new class_1060();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_320 session, class_634 handler) {
        this.session = session;
        this.handler = handler;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /**
     * The old screen gets no removed() call, unlike Minecraft's setScreen.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            // A fixed size, where Minecraft uses the window's scaled size.
            screen.field_22789 = 427;
            screen.field_22790 = 240;
            screen.field_22793 = new class_327();
            screen.buttons.clear();
            screen.method_25426();
        }
    }

    public class_634 method_1562() {
        return handler;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_320 method_1548() {
        return session;
    }
}
