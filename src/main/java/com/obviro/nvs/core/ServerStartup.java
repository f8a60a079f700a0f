/*
 * Runs group seeding once the application server is ready. If the server is ready at once, seeding
 * runs in the calling thread. Otherwise a timer polls readiness every 20 seconds after a
 * one-second delay, seeds on the first ready check, and then cancels the task.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.inventory.usermgmt.GroupSeeder;
import com.obviro.server.ApplicationServer;
import com.obviro.server.IApplicationServer;

import java.util.Timer;
import java.util.TimerTask;

public class ServerStartup {
    static Timer timer;

    public static void monitor() {
        IApplicationServer server = (IApplicationServer) Factory.getInstance(ApplicationServer.class);
        if (server.isReady()) {
            new StartupTasks(server).load();
            return;
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new StartupTasks(server), 1000, 20000);
    }

    final static class StartupTasks extends TimerTask {
        IApplicationServer server;

        StartupTasks(IApplicationServer server) {
            this.server = server;
        }

        public void run() {
            // once we're ready to start,
            // cancel the timer
            if (server.isReady()) {
                try {
                    load();
                } finally {
                    // Cancelling in finally stops the task even if seeding throws, so seeding is
                    // never retried.
                    cancel();
                }
            }
        }

        void load() {
            GroupSeeder.seed();
        }
    }
}
