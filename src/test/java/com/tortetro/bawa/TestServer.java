/*
 * Every start path ends in start(String), which sets bawa.server after the server is up, so the
 * property always points at the most recently started server. settle and idle advance
 * Robolectric's main looper and also sleep, giving real background threads time to finish and post
 * back.
 */
package com.tortetro.bawa;

import android.os.Looper;

import footballserver.FootballServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for a test and points the app's server setting at it. */
class TestServer {
    static FootballServer start() throws Exception {
        return start(FootballServer.DEFAULT_DATA);
    }

    /** The default data with one text replaced, in a temporary file. */
    static FootballServer startWith(String text, String replacement) throws Exception {
        // String.replace changes every occurrence of the text. If the text is absent, the
        // temporary copy equals the default data.
        Path file = Files.createTempFile("football-data", ".json");
        String data = new String(Files.readAllBytes(Paths.get(FootballServer.DEFAULT_DATA)), "UTF-8");
        Files.write(file, data.replace(text, replacement).getBytes("UTF-8"));
        return start(file.toString());
    }

    static FootballServer start(String dataFile) throws Exception {
        FootballServer server = FootballServer.start(0, dataFile);
        System.setProperty("bawa.server", server.getAddress() + "/");
        return server;
    }

    /** Runs the main looper and Robolectric's clock until the condition holds, for at most 40 s. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Each round is 100 ms of looper time plus at least 10 ms of real sleep. So 4000 rounds
        // give 400 s of looper time and about 40 s of real time. The condition is checked once
        // more after the loop so that a timeout fails with its message.
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Runs the main looper for 100 ms of Robolectric's clock and lets 10 ms pass. */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }
}
