// Stand-in for the Huawei SDK class com.huawei.hms.jos.games.PlayersClient: only what this app calls, plus a test hook.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;

public class PlayersClient {

    private int gamePlayerCalls;

    PlayersClient() {
    }

    /** Returns a task that succeeds with the player id "test_player". */
    public Task<String> getGamePlayer() {
        gamePlayerCalls++;
        // The real client yields a Player; here only an id string.
        return Task.success("test_player");
    }

    /** Test hook: how many times getGamePlayer was called on this client. */
    public int getGamePlayerCalls() {
        return gamePlayerCalls;
    }
}
