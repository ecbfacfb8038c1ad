// Stand-in for Minecraft's client play network handler (class_634): the server's tab list.
package net.minecraft;

import java.util.Collection;

public class class_634 {
    private final Collection<class_640> playerList;

    public class_634(Collection<class_640> playerList) {
        this.playerList = playerList;
    }

    public Collection<class_640> method_2880() {
        return playerList;
    }
}
